package com.lanmenex.smartlife.common.mvvm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.core.LoadService;
import com.lanmenex.smartlife.common.core.callback.LoadingCallback;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.common.widget.dialog.ProgressDialog;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;

/**
 * Base screen: injects its extras, creates its ViewModel (the first type argument) and its binding
 * (the layout of getContentLayoutId) under an optional title bar, then calls onCreated, initView,
 * initData, initListener and initViewObservable in that order.
 */
public abstract class BaseMvvmActivity<V extends BaseViewModel, B extends ViewDataBinding> extends AppCompatActivity implements OnTitleBarListener {
    protected static final String TAG = BaseMvvmActivity.class.getSimpleName();
    protected V mViewModel;
    protected B mDataBinding;
    protected ViewGroup mRootView;
    protected View mContentView;
    protected TitleBar mTitleBar;
    protected Class<?> loadingCallbackClass = LoadingCallback.class;
    private LoadService mLoadService;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        mViewModel = createViewModel();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (enableToolbar()) {
            mTitleBar = new TitleBar(this);
            mTitleBar.setTitle(getTitle());
            mTitleBar.setOnTitleBarListener(this);
            root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), getContentLayoutId(), content, true);
        mDataBinding.setLifecycleOwner(this);
        mContentView = mDataBinding.getRoot();
        mRootView = root;
        setContentView(root);
        getLifecycle().addObserver(mViewModel);
        onDataBindingCreated();
        onCreated(savedInstanceState);
        initView();
        initData();
        initListener();
        initViewObservable();
    }

    @SuppressWarnings("unchecked")
    protected V createViewModel() {
        Class<V> cls = (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new ViewModelProvider(this, ViewModelFactory.getInstance(getApplication())).get(cls);
    }

    protected abstract int getContentLayoutId();

    protected boolean enableToolbar() {
        return true;
    }

    protected void onDataBindingCreated() {
    }

    protected void onCreated(@Nullable Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    protected void initViewObservable() {
    }

    protected Object getLoadingTarget() {
        return mContentView;
    }

    public LoadService getLoadService() {
        if (mLoadService == null) {
            mLoadService = new LoadService((View) getLoadingTarget());
        }
        return mLoadService;
    }

    public void toggleLoading(Boolean show) {
        if (show != null && show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    public ProgressDialog showLoading(boolean cancelable) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this, cancelable);
        }
        return mProgressDialog;
    }

    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
