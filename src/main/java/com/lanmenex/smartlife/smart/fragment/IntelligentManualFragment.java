/*
 * Shows the house's manual and recommended scenes in a list and runs a scene on request, first
 * checking whether any of its devices are offline. All data comes through a view model shared with
 * the parent page, which onAttach obtains. The scene list observer groups scenes by type and
 * passes them to refreshData, which switches between the list and the empty view. Tapping execute
 * on a row stores the scene id in currentSceneId and fetches that scene's detail. The detail
 * observer then either executes the scene at once or shows a dialog of offline devices whose
 * confirm action executes it, and a third observer reports the result as a toast.
 */
package com.lanmenex.smartlife.smart.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneAction;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDeviceInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;
import com.lanmenex.smartlife.smart.R;
import com.lanmenex.smartlife.smart.adapter.IntelligentManualListAdapter;
import com.lanmenex.smartlife.smart.constant.SceneTriggerMode;
import com.lanmenex.smartlife.smart.databinding.SmartIntelligentManualBinding;
import com.lanmenex.smartlife.smart.dialog.SceneDeviceOfflineDialog;
import com.lanmenex.smartlife.smart.viewmodel.IntelligentViewModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 智能首页-智能场景页面
 *
 */
public class IntelligentManualFragment extends BaseMvvmFragment<CommonViewModel, SmartIntelligentManualBinding> {
    /**
     * Shared view model from getRootViewModel; every scene fetch, detail lookup and execution in
     * this fragment goes through it, and its live data drives the observers below.
     */
    private IntelligentViewModel mRootViewModel;
    /**
     * Holds the list last passed to refreshData, which is null after a failed fetch; the success
     * observer builds a separate local list with the same name.
     */
    private List<WCloudSceneInfo> mList = new ArrayList<>();
    /**
     * Created in initView; refreshData calls it, so refreshData depends on initView having run
     * first.
     */
    IntelligentManualListAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Obtained in onAttach, the first fragment callback, so it exists before
        // initViewObservable registers observers on it.
        mRootViewModel = getRootViewModel(ViewModelFactory.getInstance(requireActivity().getApplication()), IntelligentViewModel.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.smart_intelligent_manual;
    }

    @Override
    protected void initViewObservable() {
        //场景执行结果回调
        mRootViewModel.getSceneExecute().observe(this, new Observer<ViewState<Object>>() {
            @Override
            public void onChanged(ViewState<Object> result) {
                result
                        .onSuccess(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                ToastExUtils.showCustomToast(0,getString(R.string.scene_execute_success));
                            }
                        }).onError(new Consumer<ViewState.Error<Object>>() {
                    @Override
                    public void accept(ViewState.Error<Object> error) {
                        ToastExUtils.showCustomToast(1,getString(R.string.scene_execute_fail));
                    }
                });
            }
        });
        //父页面回调
        mRootViewModel.getShowErrorViewEvent().observe(this, new Observer<ViewState.Error<?>>() {
            @Override
            public void onChanged(ViewState.Error<?> error) {
            }
        });
        // Fires after onExecute requests a scene's detail; the handling here decides whether to
        // execute directly or ask the user first.
        mRootViewModel.getSceneDetail().observe(this, new Observer<ViewState<WCloudSceneDetailInfo>>() {
            @Override
            public void onChanged(ViewState<WCloudSceneDetailInfo> wCloudSceneDetailInfoViewState) {
                wCloudSceneDetailInfoViewState
                        .onSuccess(new Consumer<WCloudSceneDetailInfo>() {
                            @Override
                            public void accept(WCloudSceneDetailInfo detailInfo) {
                                if(detailInfo == null)return;
                                //对不同服务端识别设备重复id的处理
                                List<WCloudSceneAction> list = detailInfo.getAction_list() == null ? null : removeDuplicateDevice(detailInfo.getAction_list());
                                // A scene whose detail has no actions is neither executed nor
                                // shown in a dialog; the handler just returns.
                                if (list == null || list.size() <= 0) {
                                    return;
                                }
                                // The house's device list is read synchronously from the model's
                                // device repository.
                                List<DeviceDetail> devices = mRootViewModel.getAllDeviceListByHouseId();
                                List<WCloudSceneDeviceInfo> offlineDevices = new ArrayList<>();//离线设备
                                // For each action, the first house device with the same id whose
                                // online value is not "1" is counted as offline, and break stops
                                // the search there. An action whose device id is absent from the
                                // house list is not counted.
                                for (WCloudSceneAction action : list) {
                                    for (DeviceDetail detailDTO : devices) {
                                        if (TextUtils.equals(detailDTO.getDeviceId(), action.getDevice_id())
                                                && !TextUtils.equals(detailDTO.getOnline(), "1")) {
                                            // The action's own device info object is filled in
                                            // place with the product key and with room, name and
                                            // online state from the local device record, then
                                            // handed to the dialog.
                                            WCloudSceneDeviceInfo deviceInfo = action.getDevice_info();
                                            deviceInfo.setProductKey(action.getProduct_key());
                                            deviceInfo.setRoom_name(detailDTO.getRoomName());
                                            deviceInfo.setDevice_name(detailDTO.getName());
                                            deviceInfo.setOnline(detailDTO.getOnline());
                                            offlineDevices.add(deviceInfo);
                                            break;
                                        }
                                    }
                                }
                                // With no offline devices the scene runs straight away without a
                                // dialog.
                                if (offlineDevices.size() == 0) {
                                    executeScene();
                                    return;
                                }
                                // The dialog is built for each offline result, so it lists this
                                // scene's devices. Its callback reads currentSceneId when clicked.
                                    offlineDialog = new SceneDeviceOfflineDialog(offlineDevices, getContext(), new SceneDeviceOfflineDialog.DialogExecuteCallBack() {
                                        @Override
                                        public void onExecute() {
                                            executeScene();
                                        }
                                    });
                                LogUtils.d("hahaha");
                                // The cast requires the host activity to be an AppCompatActivity.
                                offlineDialog.show((AppCompatActivity) getActivity());
                            }
                        })
                        .onError(new Consumer<ViewState.Error<WCloudSceneDetailInfo>>() {
                            @Override
                            public void accept(ViewState.Error<WCloudSceneDetailInfo> error) {
                                // If the detail fetch fails, the scene is executed anyway, without
                                // the offline check.
                                executeScene();
                            }
                        })
                ;
            }
        });

        LogUtils.d(mRootViewModel.hashCode());
        mRootViewModel.getSceneList().observe(this, new Observer<ViewState<WCloudSceneListInfo>>() {
            @Override
            public void onChanged(ViewState<WCloudSceneListInfo> wCloudSceneListInfoViewState) {
                // A null state is ignored and leaves the current list as it is.
                if (wCloudSceneListInfoViewState == null) return;
                wCloudSceneListInfoViewState.onSuccess(new Consumer<WCloudSceneListInfo>() {
                    @Override
                    public void accept(WCloudSceneListInfo wCloudSceneListInfo) {
                        List<WCloudSceneInfo> mList = new ArrayList<>();
                        List<WCloudSceneInfo> recommendList = new ArrayList<>();
                        List<WCloudSceneInfo> manualList = new ArrayList<>();
                        if(wCloudSceneListInfo != null && wCloudSceneListInfo.getScene_list()!= null) {
                            for (WCloudSceneInfo scene : wCloudSceneListInfo.getScene_list()) {
                                // Recommended scenes come first, then manual ones, each group in
                                // server order, and any other type is dropped; types manual A,
                                // recommend B, manual C give B, A, C.
                                if (scene.getType() == SceneTriggerMode.TRIGGER_MANUAL_RECOMMEND.getValue()) {
                                    recommendList.add(scene);
                                } else if (scene.getType() == SceneTriggerMode.TRIGGER_MANUAL.getValue()) {
                                    manualList.add(scene);
                                }
                            }
                            mList.addAll(recommendList);
                            mList.addAll(manualList);
                        }
                        // A success without a scene list passes an empty list, shown as no record,
                        // while onError passes null, shown as a fetch failure.
                        refreshData(mList);
                    }
                }).onError(new Consumer<ViewState.Error<WCloudSceneListInfo>>() {
                    @Override
                    public void accept(ViewState.Error<WCloudSceneListInfo> error) {
                        refreshData(null);
                    }
                });
            }
        });
    }

    /**
     * Shows the list when it has entries, otherwise the empty view with a message that tells a
     * failed fetch (null) apart from an empty result.
     */
    public void refreshData(List<WCloudSceneInfo> sceneInfoList) {
        mList = sceneInfoList;
        if (mList != null && mList.size() != 0) {
            mDataBinding.rvSceneList.setVisibility(View.VISIBLE);
            mDataBinding.llEmptyView.setVisibility(View.GONE);
            adapter.refreshData(mList);
            return;
        }
        mDataBinding.tvDataTips.setText(sceneInfoList == null ? R.string.data_fail_pull_refresh : R.string.scene_no_record);
        mDataBinding.rvSceneList.setVisibility(View.GONE);
        mDataBinding.llEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        mDataBinding.rvSceneList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Row clicks open a detail page; the execute action starts the detail fetch that the
        // observer above responds to.
        adapter = new IntelligentManualListAdapter(getContext(), new IntelligentManualListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WCloudSceneInfo sceneInfo) {
                if (sceneInfo != null) {
                    // Only a recommended scene with has_action 2 opens the recommendation page
                    // with name, guide and type; every other scene opens the manual detail page by
                    // task id.
                    if(sceneInfo.getType() == SceneTriggerMode.TRIGGER_MANUAL_RECOMMEND.getValue() && sceneInfo.getHas_action() == 2){
                        ARouter.getInstance().build("/scene/scene_recommend")
                                .withString("sceneId", sceneInfo.getTask_id())
                                .withString("sceneName", sceneInfo.getScene_name())
                                .withString("guide", sceneInfo.getGuide())
                                .withInt("recommendType", SceneTriggerMode.TRIGGER_MANUAL_RECOMMEND.getValue())
                                .navigation();
                    }else {
                        ARouter.getInstance().build("/scene/manual_detail").withString("sceneId", sceneInfo.getTask_id()).navigation();
                    }
                }
            }

            @Override
            public void onExecute(WCloudSceneInfo sceneInfo) {
                // The id is stored before the fetch because executeScene, called later from the
                // detail observer or the dialog, reads this field; a second tap before the detail
                // arrives replaces it.
                currentSceneId = sceneInfo.getTask_id();
                //拉取场景详情
                mRootViewModel.fetchSceneDetailInfo(currentSceneId);
            }
        });
        //设置间距
        mDataBinding.rvSceneList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 24dp of left and right spacing converted to pixels; the top and
                // bottom stay as super set them.
                outRect.right = BGAQRCodeUtil.dp2px(getContext(), 24f);
                outRect.left = BGAQRCodeUtil.dp2px(getContext(), 24f);
            }
        });
        mDataBinding.rvSceneList.setAdapter(adapter);
    }

    /**
     * Id of the scene last chosen for execution; null until the first execute tap.
     */
    String currentSceneId;
    /**
     * Replaced with a new dialog for each detail result that has offline devices.
     */
    SceneDeviceOfflineDialog offlineDialog;

    /**
     * Takes no parameter; it runs whichever scene id currentSceneId holds at the moment it is
     * called.
     */
    private void executeScene() {
        mRootViewModel.executeScene(currentSceneId);
    }


    /**
     * The TreeSet compares actions only by device id, so actions with equal ids count as one and
     * the first added is kept. The result is sorted ascending by String.compareTo, and a null
     * device id throws NullPointerException in compare.
     */
    private static List<WCloudSceneAction> removeDuplicateDevice(List<WCloudSceneAction> list)  {
        Set<WCloudSceneAction> set = new TreeSet<>(new Comparator<WCloudSceneAction>() {
            @Override
            public int compare(WCloudSceneAction o1, WCloudSceneAction o2) {
                //字符串,则按照asicc码升序排列
                return o1.getDevice_id().compareTo(o2.getDevice_id());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

    /**
     * Same id-based rule for device info entries: one entry per device id, first one kept, sorted
     * ascending by device id.
     */
    private static List<WCloudSceneDeviceInfo> removeDuplicateDeviceCategory(List<WCloudSceneDeviceInfo> list)  {
        Set<WCloudSceneDeviceInfo> set = new TreeSet<>(new Comparator<WCloudSceneDeviceInfo>() {
            @Override
            public int compare(WCloudSceneDeviceInfo o1, WCloudSceneDeviceInfo o2) {
                //字符串,则按照asicc码升序排列
                return o1.getDevice_id().compareTo(o2.getDevice_id());
            }
        });
        set.addAll(list);
        return new ArrayList<>(set);
    }

}
