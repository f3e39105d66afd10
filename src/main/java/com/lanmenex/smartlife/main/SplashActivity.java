/*
 * Launch screen. When it is not the root of its task it finishes at once. Otherwise it asks
 * SplashViewModel.openApp for a route path and navigates to it, using the login route when the
 * path is empty. initData first copies the app's current language type into the session's system
 * settings.
 */
package com.lanmenex.smartlife.main;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.main.databinding.MainSplashActivityBinding;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;

public class SplashActivity extends BaseMvvmActivity<SplashViewModel, MainSplashActivityBinding> {


    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.main_splash_activity;
    }

    @Override
    public void initView() {

        // When the activity is not the root of its task, it finishes before openApp runs, so no
        // route is produced and no navigation happens.
        if (!isTaskRoot()) {
            LogUtils.d("isTaskRoot");
            finish();
            return;
        }

        mViewModel.openApp();
    }

    @Override
    public void initListener() {


    }


    @Override
    public void initData() {
        // Sets the session's language from the app's current language mode.
        WCloudSessionManager.sharedInstance().getSystemSettings().languageType = AppLanguageUtils.getCurrentLangMode().getLanguageType();

    }

    @Override
    protected void initViewObservable() {
        mViewModel.getOpenActivity().observe(this, path -> {
            // A null or empty path falls back to "/login/login"; any other value is used as the
            // route as given.
            String p = TextUtils.isEmpty(path) ? "/login/login" : path;
            ARouter.getInstance()
                    .build(p)
                    .navigation(this);
        });
    }

}
