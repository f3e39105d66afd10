/*
 * Builds each page's view as a vertical LinearLayout: an optional TitleBar on top, then a
 * FrameLayout that takes the data-binding inflation of the subclass's layout. In onCreate, fields
 * are injected through ARouter, and the fragment registers with EventBus when its class carries
 * BindEventBus. onViewCreated then creates the ViewModel, makes it an observer of the fragment's
 * lifecycle and calls the init hooks in a fixed order. The loading view is built on demand around
 * the binding root, and onDestroy undoes the EventBus registration.
 */
package com.lanmenex.smartlife.common.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.core.LoadService;
import com.lanmenex.smartlife.common.core.callback.LoadingCallback;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;

/**
 * Base page: the fragment counterpart of BaseMvvmActivity. Its ViewModel is its own unless
 * createViewModel scopes it otherwise; getRootViewModel gives the host activity's ViewModels.
 */
public abstract class BaseMvvmFragment<V extends BaseViewModel, B extends ViewDataBinding> extends Fragment implements OnTitleBarListener {
    protected V mViewModel;
    protected B mDataBinding;
    protected TitleBar mTitleBar;
    protected Class<?> loadingCallbackClass = LoadingCallback.class;
    /**
     * Built lazily by getLoadService and reset in onCreateView, so a recreated view gets a new one
     * that wraps the new binding root.
     */
    private LoadService mLoadService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any hook, so fields filled from the route's extras are ready when initView
        // and initData read them.
        ARouter.getInstance().inject(this);
        // onDestroy applies the same annotation test, so every register is matched by exactly one
        // unregister.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Without immersion, the root pads itself for the system bars so that the title bar does
        // not slide under the status bar.
        root.setFitsSystemWindows(!isImmersion());
        if (enableToolbar()) {
            mTitleBar = new TitleBar(requireContext());
            mTitleBar.setOnTitleBarListener(this);
            root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout content = new FrameLayout(requireContext());
        // A height of 0 with weight 1 lets the content take all the height left below the title
        // bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // With attachToParent set to true, the binding's root is added straight into the content
        // frame.
        mDataBinding = DataBindingUtil.inflate(inflater, getContentLayoutId(), content, true);
        // Uses the view's lifecycle rather than the fragment's, so bound LiveData stops updating
        // once the view is destroyed, even while the fragment is kept on the back stack.
        mDataBinding.setLifecycleOwner(getViewLifecycleOwner());
        // The old LoadService wraps the previous view's root, so it is dropped here.
        mLoadService = null;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only after the view exists, and before the hooks below, so the hooks can rely on
        // both mViewModel and mDataBinding.
        mViewModel = createViewModel();
        getLifecycle().addObserver(mViewModel);
        initView();
        initData();
        initListener();
        initViewObservable();
    }

    @SuppressWarnings("unchecked")
    protected V createViewModel() {
        // Reads the first type argument of the direct superclass. A subclass must therefore extend
        // BaseMvvmFragment itself with concrete types: for BaseMvvmFragment<HomeViewModel, B> this
        // yields HomeViewModel. A second-level subclass whose superclass is not parameterized
        // fails this cast unless it overrides the method.
        Class<V> cls = (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The ViewModel is scoped to this fragment, so it survives a configuration change together
        // with the fragment.
        return new ViewModelProvider(this, ViewModelFactory.getInstance(requireActivity().getApplication())).get(cls);
    }

    protected <T extends ViewModel> T getRootViewModel(Class<T> cls) {
        // Scoped to the host activity, so every fragment of that activity that asks for the same
        // class gets the same instance.
        return getRootViewModel(ViewModelFactory.getInstance(requireActivity().getApplication()), cls);
    }

    protected <T extends ViewModel> T getRootViewModel(ViewModelProvider.Factory factory, Class<T> cls) {
        return new ViewModelProvider(requireActivity(), factory).get(cls);
    }

    protected abstract int getContentLayoutId();

    /**
     * Return true to add the TitleBar; setTitle then writes into it instead of into the activity.
     */
    protected boolean enableToolbar() {
        return false;
    }

    protected boolean isImmersion() {
        return false;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    protected void initViewObservable() {
    }

    /**
     * Returns true when the page handled back itself.
     */
    public boolean onBackPressed() {
        // The default of false leaves the back press to the activity.
        return false;
    }

    protected void setTitle(@StringRes int title) {
        // mTitleBar stays null when enableToolbar is false, and the title then goes to the
        // activity.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        } else {
            requireActivity().setTitle(title);
        }
    }

    public LoadService getLoadService() {
        // Only valid once onCreateView has run, because mDataBinding is null before that.
        if (mLoadService == null) {
            mLoadService = new LoadService(mDataBinding.getRoot());
        }
        return mLoadService;
    }

    public void toggleLoading(Boolean show) {
        // The indicator belongs to the host activity; under any other host the call does nothing.
        if (getActivity() instanceof BaseMvvmActivity) {
            ((BaseMvvmActivity<?, ?>) getActivity()).toggleLoading(show);
        }
    }

    @Override
    public void onLeftClick(View view) {
        // The left title-bar button behaves like the system back key.
        requireActivity().onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void onDestroy() {
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
