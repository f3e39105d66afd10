/*
 * Shows the automatic scenes in a list and lets the user open or switch each one. An
 * IntelligentViewModel obtained in onAttach supplies the data. Its scene list LiveData feeds
 * initViewObservable, which keeps only the two automatic trigger types, puts recommended ones
 * first and passes the result to refreshData, which shows either the list or the empty view.
 * Toggling a row stores that row in currentSceneInfo and asks the view model to enable or disable
 * it. The enable-result observer then writes into that stored row, so it depends on onSwitch
 * having run first.
 */
package com.lanmenex.smartlife.smart.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;
import com.lanmenex.smartlife.smart.R;
import com.lanmenex.smartlife.smart.adapter.IntelligenAutoListAdapter;
import com.lanmenex.smartlife.smart.constant.SceneTriggerMode;
import com.lanmenex.smartlife.smart.databinding.SmartIntelligentAutoBinding;
import com.lanmenex.smartlife.smart.viewmodel.IntelligentViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动
 *
 */
public class IntelligentAutoFragment extends BaseMvvmFragment<CommonViewModel, SmartIntelligentAutoBinding> {



    IntelligenAutoListAdapter adapter;

    /**
     * Last list passed to refreshData, which may be null after a failed load; the error observer
     * sends it to the adapter again so the rows are redrawn from the data held here.
     */
    private List<WCloudSceneInfo> mList = new ArrayList<>();
    private IntelligentViewModel mRootViewModel;/*根ViewModel*/

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach is the first fragment lifecycle callback, so the view model is set before the
        // view callbacks and the switch listener use it.
        mRootViewModel = getRootViewModel(ViewModelFactory.getInstance(requireActivity().getApplication()), IntelligentViewModel.class);
    }

    @Override
    public void initView() {

        mDataBinding.rvSceneList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new IntelligenAutoListAdapter(getContext(), new IntelligenAutoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WCloudSceneInfo info) {

                // A recommended automatic scene whose has_action is 2 opens the recommendation
                // guide screen with its id, name, guide text and recommend type; any other scene,
                // including a recommended one with another has_action value, falls through to the
                // plain auto detail screen.
                if (info != null) {
                    // 自动 配置推荐智能带引导
                    if (info.getType() == SceneTriggerMode.TRIGGER_AUTO_RECOMMEND.getValue() && info.getHas_action() == 2) {

                        ARouter.getInstance().build("/scene/scene_recommend")
                                .withString("sceneId", info.getTask_id())
                                .withString("sceneName", info.getScene_name())
                                .withString("guide", info.getGuide())
                                .withInt("recommendType", SceneTriggerMode.TRIGGER_AUTO_RECOMMEND.getValue())
                                .navigation();
                        // Returning here stops the detail screen from also opening.
                        return;
                    }
                    ARouter.getInstance().build("/scene/auto_detail")
                            .withString("sceneId", info.getTask_id()).navigation();
                }

            }

            @Override
            public void onSwitch(WCloudSceneInfo sceneInfo, int isChecked) {
                // The row is remembered so the enable-result observer can update its state once
                // the view model answers.
                currentSceneInfo = sceneInfo;
                enableScene(isChecked);
            }
        });


        // Each row gets 24 dp of inset on the left and right, converted to pixels for the current
        // display; top and bottom keep the default of zero.
        mDataBinding.rvSceneList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = BGAQRCodeUtil.dp2px(getContext(), 24);
                outRect.left = BGAQRCodeUtil.dp2px(getContext(), 24);
            }
        });

        mDataBinding.rvSceneList.setAdapter(adapter);

    }

    private WCloudSceneInfo currentSceneInfo;

    private void enableScene(int isChecked) {

        // Relies on currentSceneInfo having been set by onSwitch just before this call.
        String task_id = currentSceneInfo.getTask_id();

        mRootViewModel.enableScene(task_id, isChecked);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public void refreshData(List<WCloudSceneInfo> mList) {
        // The list is stored even when it is null or empty.
        this.mList = mList;

        // A null list means the load failed and shows the pull-to-refresh failure text, and an
        // empty list shows the no-automation text; in both cases the list is hidden, the empty
        // view shown and the adapter keeps its previous rows.
        if (mList == null || mList.size() == 0) {
            mDataBinding.tvDataTips.setText(mList == null ? R.string.data_fail_pull_refresh : R.string.scene_no_auto_record);
            mDataBinding.rvSceneList.setVisibility(View.GONE);
            mDataBinding.llEmptyView.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.rvSceneList.setVisibility(View.VISIBLE);
            mDataBinding.llEmptyView.setVisibility(View.GONE);
            // The adapter receives data only in this non-empty branch.
            adapter.refreshData(mList);
        }

    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.smart_intelligent_auto;
    }

    @Override
    protected void initViewObservable() {

        mRootViewModel.getScene().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {

                // Writes the returned state into the row stored by onSwitch; the toast shows the
                // enabled message for 1 and the disabled message for any other value.
                currentSceneInfo.setEnable(integer);

                ToastExUtils.showCustomToast(requireActivity(), 0, integer.intValue() == 1 ? R.string.scene_enable : R.string.scene_disabled);
            }
        });


        mRootViewModel.getShowErrorViewEvent().observe(this, new Observer<ViewState.Error<?>>() {
            @Override
            public void onChanged(ViewState.Error<?> result) {
                ToastExUtils.showCustomToast(requireActivity(), 1, R.string.scene_execute_fail);
                // Besides the failure toast, the adapter is refreshed from mList so the rows are
                // redrawn from the held data.
                adapter.refreshData(mList);
            }
        });

        mRootViewModel.getSceneList().observe(this, new Observer<ViewState<WCloudSceneListInfo>>() {
            @Override
            public void onChanged(ViewState<WCloudSceneListInfo> result) {

                // A null emission is ignored, leaving the current display as it is.
                if (result == null)
                    return;
                result.onSuccess(new Consumer<WCloudSceneListInfo>() {
                    @Override
                    public void accept(WCloudSceneListInfo sceneListInfo) {

                        // Example: a received list of [auto A, recommend R1, manual M, recommend
                        // R2] becomes [R1, R2, A]; scenes of any other type are dropped and order
                        // within each group is kept.
                        List<WCloudSceneInfo> autoList = new ArrayList<>();// 自动
                        List<WCloudSceneInfo> recommendList = new ArrayList<>();//自动推荐
                        List<WCloudSceneInfo> mList = new ArrayList<>(); //最终显示列表

                        // A null info or null scene list still reaches refreshData as an empty
                        // list, so the no-record text shows rather than the failure text.
                        if (sceneListInfo != null && sceneListInfo.getScene_list() != null) {

                            for (WCloudSceneInfo sceneInfo : sceneListInfo.getScene_list()) {
                                if (sceneInfo.getType() == SceneTriggerMode.TRIGGER_AUTO_RECOMMEND.getValue()) {
                                    recommendList.add(sceneInfo);
                                } else if (sceneInfo.getType() == SceneTriggerMode.TRIGGER_AUTO.getValue()) {
                                    autoList.add(sceneInfo);
                                }
                            }

                            mList.addAll(recommendList);
                            mList.addAll(autoList);
                        }

                        refreshData(mList);
                    }
                }).onError(new Consumer<ViewState.Error<WCloudSceneListInfo>>() {
                    @Override
                    public void accept(ViewState.Error<WCloudSceneListInfo> wCloudSceneListInfoError) {
                        // Passing null selects the failure text in refreshData.
                        refreshData(null);
                    }
                });
            }
        });
    }
}
