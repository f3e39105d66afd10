/*
 * Settings screen for choosing a language, logging out, opening account security and viewing the
 * privacy policy page. Language switching uses a bottom list dialog and an adapter that are
 * created on first use and then reused. Picking a different language updates the session settings
 * and the locale of both contexts, then relaunches the app. Logout is confirmed in a dialog and
 * run by the view model; its event closes the other activities and opens the login route with
 * reLogin set.
 */
package com.lanmenex.smartlife.user.settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.BottomListDialog;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserSettingsActivityBinding;

@Route(path = "/user/settings")
public class UserSettingsActivity extends BaseMvvmActivity<UserSettingsViewModel, UserSettingsActivityBinding> {

    /**
     * Both are created on first use in showSwitchLangDialog and kept for later openings.
     */
    SwitchLangAdapter mLangAdapter;
    BottomListDialog dialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_settings_activity;
    }

    @Override
    public void initView() {

        // With no stored app language, the language row keeps its layout default.
        if (TextUtils.isEmpty(AppLanguageUtils.getAppLanguage())) {
            return;
        }
        AppLanguageUtils.LangModel curLang = AppLanguageUtils.getCurrentLangMode();
        if (curLang != null && !TextUtils.isEmpty(curLang.getName())) {
            mDataBinding.langChoose.setDetail(curLang.getName());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mDataBinding.langChoose.setOnClickListener(view -> showSwitchLangDialog());
        mDataBinding.userLogout.setOnClickListener(view -> {
            MessageDialog.show(UserSettingsActivity.this, R.string.logout_tips, 0, R.string.logout)
                    .setConfirmClickListener(dialog -> mViewModel.logout());
        });
        mDataBinding.btnAccountSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/account_security").navigation();
            }
        });

        mDataBinding.userAgreementPrivatePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WCloudSystemSettings systemSettings = WCloudSessionManager.sharedInstance().systemSettings;
                if (systemSettings == null) return;
                // Stays empty when the main application's session manager or its settings are
                // missing, so the URL then has no app id part.
                String appId = "";
                if (SmartLifeApplication.getMainApplication().argSessionManager != null && SmartLifeApplication.getMainApplication().argSessionManager.getSystemSettings() != null) {
                    appId = SmartLifeApplication.getMainApplication().argSessionManager.getSystemSettings().appId;
                }
                // Example: base URL B, app id 7 and a CN language type give B +
                // "static/privacy_policy/7_ch.html"; any other language type uses "_en".
                ARouter.getInstance().build("/main/h5")
                        .withString("title", getString(R.string.user_agreement_privacy_policy))
                        .withString("url", WCloudSystemUtils.userServiceBaseUrl(systemSettings) + "static/privacy_policy/" + appId + (systemSettings.languageType == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_CN ? "_ch" : "_en") + ".html")
                        .navigation();
            }
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getLogoutEvent().observe(UserSettingsActivity.this, o -> {
            // Other activities are closed before navigating, so only the login screen remains once
            // this one finishes.
            ActivityUtils.finishOtherActivities(UserSettingsActivity.class);
            ARouter.getInstance().build("/login/login").withBoolean("reLogin", true).navigation(this);
            finish();
        });

        mViewModel.getShowLoadingViewEvent().observe(UserSettingsActivity.this, loading -> UserSettingsActivity.this.toggleLoading(loading));
    }

    private void showSwitchLangDialog() {
        if (mLangAdapter == null) {
            mLangAdapter = new SwitchLangAdapter();
        }
        // The adapter is still created when no language is set, but the dialog is not shown.
        if (TextUtils.isEmpty(AppLanguageUtils.getAppLanguage())) {
            return;
        }

        // The current language and the list are refreshed on every opening so the highlighted row
        // matches the active language.
        mLangAdapter.mCurLang = AppLanguageUtils.getCurrentLangMode();
        mLangAdapter.setNewInstance(AppLanguageUtils.createLangList());

        // The item listener is attached only when the dialog is first created; later openings
        // reuse the same dialog and listener.
        if (dialog == null) {
            dialog = BottomListDialog.show(UserSettingsActivity.this, getString(R.string.lang_choose), mLangAdapter);
            dialog.setItemClickListener((dialog1, adapter, view, position) -> {
                AppLanguageUtils.LangModel item = mLangAdapter.getItem(position);
                // Choosing the language that is already active only dismisses the dialog; a null
                // current language always counts as a change.
                if (mLangAdapter.mCurLang == null || item.getLanguageType() != mLangAdapter.mCurLang.getLanguageType()) {
                    mLangAdapter.mCurLang = item;
                    // The session settings, the activity context and the application context are
                    // each given the new language before the relaunch.
                    WCloudSessionManager.sharedInstance().getSystemSettings().languageType = mLangAdapter.mCurLang.getLanguageType();
                    AppLanguageUtils.changeAppLanguage(UserSettingsActivity.this, mLangAdapter.mCurLang.getLanguageType().getValue());
                    AppLanguageUtils.changeAppLanguage(SmartLifeApplication.getAppContext(), mLangAdapter.mCurLang.getLanguageType().getValue());
                    // The flag passed to relaunchApp is true only above API level 24.
                    AppUtils.relaunchApp(Build.VERSION.SDK_INT > 24);
                }
                dialog1.dismiss();
            });
        } else {
            dialog.show(UserSettingsActivity.this);
        }
    }

    static class SwitchLangAdapter extends BottomListDialog.ListItemAdapter<AppLanguageUtils.LangModel> {
        AppLanguageUtils.LangModel mCurLang;

        public SwitchLangAdapter() {
            super(R.layout.user_lang_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppLanguageUtils.LangModel item) {
            helper.setText(R.id.tv_lang, item.getName());
            // Rows are marked selected by comparing locales, not object identity, so freshly built
            // list items can still match mCurLang.
            helper.itemView.setSelected(mCurLang != null && ResUtil.equalsLocale(item.getLocale(), mCurLang.getLocale()));
        }
    }
}
