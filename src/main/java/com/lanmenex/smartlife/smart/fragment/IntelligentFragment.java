/*
 * Hosts the scene screen, made of a tab bar, a pager with a manual-scene page and an
 * automatic-scene page, a pull-to-refresh layout and an add button. Its IntelligentViewModel comes
 * from the host activity's ViewModelProvider, so other callers that ask that activity for the same
 * class get this instance. Scene list loads start on a house detail change, on pull-to-refresh, on
 * a WCloudSceneInfo event bus event and through fetchSceneList, and every scene list emission ends
 * the refresh animation. The add button opens a bottom dialog whose choice launches the manual or
 * automatic edit screen, and a successful result switches the pager to the matching page.
 */
package com.lanmenex.smartlife.smart.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.common.view.HomeRefreshHeader;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;
import com.lanmenex.smartlife.smart.R;
import com.lanmenex.smartlife.smart.SceneAutoEditActivity;
import com.lanmenex.smartlife.smart.SceneManualEditActivity;
import com.lanmenex.smartlife.smart.adapter.IntelligentFragmentPagerAdapter;
import com.lanmenex.smartlife.smart.databinding.SmartIntelligentFragmentBinding;
import com.lanmenex.smartlife.smart.dialog.BottomDialogFragment;
import com.lanmenex.smartlife.smart.viewmodel.IntelligentViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 智能模块Fragment
 */
@BindEventBus
public class IntelligentFragment extends BaseMvvmFragment<IntelligentViewModel, SmartIntelligentFragmentBinding> implements View.OnClickListener {

    /**
     * Request codes that onActivityResult maps back to pager pages 0 and 1.
     */
    private final static int ADD_MANUAL_SCENE = 101;
    private final static int ADD_AUTO_SCENE = 102;

    /**
     * The add dialog is committed under this tag and looked up by it, so a dialog already in the
     * fragment manager is reused.
     */
    private final String BOTTOM_DIALOG_TAG = "addScene";
    private IntelligentFragmentPagerAdapter adapter;
    private IntelligentManualFragment manualFragment;
    private IntelligentAutoFragment autoFragment;
    /**
     * Order in this list sets the pager positions: index 0 is manual and index 1 is automatic,
     * matching the request-code handling in onActivityResult.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected IntelligentViewModel createViewModel() {
        // Scoped to the host activity rather than to this fragment.
        return new ViewModelProvider(requireActivity(), ViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(IntelligentViewModel.class);
    }


    @Override
    public void initView() {

        // The loading state stays on screen until the initial-loading event reports false.
        getLoadService().showCallback(loadingCallbackClass);

        // The trigger-mode labels feed both these tabs and the pager adapter.
        String[] arrSceneType = getResources().getStringArray(R.array.array_scene_trigger_mode);
        for (int i = 0; i < arrSceneType.length; i++) {
            mDataBinding.tbScene.addTab(mDataBinding.tbScene.newTab().setText(arrSceneType[i]));
        }
        mDataBinding.refreshLayout.setRefreshHeader(new HomeRefreshHeader(getContext()));
        mDataBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mViewModel.fetchSceneList();
            }
        });
        // Pull-to-refresh stays off until the initial-loading observer reports the first load as
        // done.
        mDataBinding.refreshLayout.setEnableRefresh(false);
        // The selected tab shows a custom bold TextView; on unselect the custom view is cleared,
        // so that tab uses its default text view again.
        mDataBinding.tbScene.getTabAt(0).setCustomView(createTabItemView(mDataBinding.tbScene.getTabAt(0).getText()));
        mDataBinding.tbScene.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setCustomView(createTabItemView(tab.getText()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        manualFragment = new IntelligentManualFragment();
        autoFragment = new IntelligentAutoFragment();
        fragmentList.add(manualFragment);
        fragmentList.add(autoFragment);
        adapter = new IntelligentFragmentPagerAdapter(this, fragmentList, arrSceneType);
        mDataBinding.vpScenePager.setAdapter(adapter);
        // The mediator keeps tab and pager selection in step and labels each tab from the adapter
        // by position.
        new TabLayoutMediator(mDataBinding.tbScene, mDataBinding.vpScenePager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(adapter.getLabel(position));
            }
        }).attach();
    }

    /**
     * Returns the dialog already registered under the tag if there is one, otherwise builds a new
     * one; the new dialog is not added here, onClick does that.
     */
    public BottomDialogFragment getBottomDialog(FragmentActivity activity) {
        BottomDialogFragment fragment = (BottomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BOTTOM_DIALOG_TAG);
        if (fragment != null) {
            return fragment;
        }

        return new BottomDialogFragment<Integer>(getContext(), R.layout.smart_trigger_mode_dialog, 1, new BottomDialogFragment.DialogCallback<Integer>() {
            @Override
            public void onDialogCallback(Integer id) {
                // Id 1 opens the manual editor and any other id opens the automatic editor, each
                // with its own request code so the result can pick the page.
                if (id == 1) {
                    startActivityForResult(new Intent(getActivity(), SceneManualEditActivity.class), ADD_MANUAL_SCENE);
                } else {
                    startActivityForResult(new Intent(getActivity(), SceneAutoEditActivity.class), ADD_AUTO_SCENE);
                }
            }
        });
    }


    public static IntelligentFragment newInstance() {
        // The fragment gets an empty argument bundle.
        Bundle args = new Bundle();
        IntelligentFragment fragment = new IntelligentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.smart_intelligent_fragment;
    }

    /**
     * Public reload entry, also used by the event bus handler.
     */
    public void fetchSceneList() {
        LogUtils.e("场景获得数据");
        mViewModel.fetchSceneList();
    }


    @Override
    public void initData() {

    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    /**
     * 自定义tab
     */
    private TextView createTabItemView(CharSequence text) {
        TextView textView = new TextView(getActivity());
        // Converting 21 from px to px leaves it at 21, and that value is then applied as sp, so
        // the tab text is 21 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 21, getResources().getDisplayMetrics()));
        textView.setTextColor(getResources().getColor(R.color.color_010C0F));
        textView.setText(text);
        // Fake bold draws the regular typeface thicker instead of switching to a bold font.
        textView.getPaint().setFakeBoldText(true);
        return textView;
    }

    @Override
    protected void initViewObservable() {

        mViewModel.getSceneList().observe(this, new Observer<ViewState<WCloudSceneListInfo>>() {
            @Override
            public void onChanged(ViewState<WCloudSceneListInfo> info) {
                // Any emission, success or error, ends the pull-to-refresh animation.
                mDataBinding.refreshLayout.finishRefresh();
            }
        });

        LogUtils.d(mViewModel.hashCode());

        mViewModel.getHouseDetail().observe(this, new Observer<HouseDetail>() {
            @Override
            public void onChanged(HouseDetail houseDetail) {
                // Each house detail change reloads the scene list for the new data.
                mViewModel.fetchSceneList();
            }
        });

        mViewModel.getShowInitLoadingViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {

                // Only a value identical to Boolean.FALSE passes; true or null leaves the loading
                // state and the disabled refresh in place.
                if (isLoading == Boolean.FALSE) {
                    getLoadService().showSuccess();
                    mDataBinding.refreshLayout.setEnableRefresh(true);
                }
            }
        });

        mViewModel.getShowLoadingViewEvent().observe(this, isLoading -> toggleLoading(isLoading));

    }

    /**
     * Any WCloudSceneInfo posted on the event bus triggers a reload; the posted object's content
     * is not used.
     */
    @Subscribe
    public void onEvent(WCloudSceneInfo sceneInfo) {
        fetchSceneList();
    }

    @Override
    public void initListener() {
        mDataBinding.sceneAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scene_add) {
            BottomDialogFragment dialog = getBottomDialog(getActivity());

            if (dialog == null) {
                return;
            }

            // The dialog is added only while the activity is not finishing and the dialog is not
            // already added, so repeated taps do not stack dialogs; commitAllowingStateLoss lets
            // the commit go through even after the activity state has been saved.
            if (!getActivity().isFinishing() && !dialog.isAdded()) {
                getActivity().getSupportFragmentManager().beginTransaction().add(dialog, BOTTOM_DIALOG_TAG).commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK moves the pager; a cancelled edit leaves the current page showing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_MANUAL_SCENE) {
                mDataBinding.vpScenePager.setCurrentItem(0);
            } else if (requestCode == ADD_AUTO_SCENE) {
                mDataBinding.vpScenePager.setCurrentItem(1);
            }
        }
    }

}
