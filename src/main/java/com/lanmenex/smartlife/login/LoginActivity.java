/*
 * Login screen that takes an account and password, keeps the country or region that decides which
 * API server is used, and opens the home screen once the view model reports success. The chosen
 * country is stored as JSON in AppDataRepository. initData stores a language-based default when
 * none exists, and onResume reads the stored value back each time and applies it through
 * setCountryRegion. Country picking, registration and password recovery are started for a result,
 * and onActivityResult applies what they return. Until the user protocol has been accepted, a
 * consent dialog is shown whose cancel choice closes the app's activities.
 */
package com.lanmenex.smartlife.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.SmartEditText;
import com.lanmenex.smartlife.common.widget.dialog.AgreeContentDialog;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.login.data.Country;
import com.lanmenex.smartlife.login.databinding.LoginActivityBinding;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;

import java.util.List;

@Route(path = "/login/login")
public class LoginActivity extends BaseMvvmActivity<LoginViewModel, LoginActivityBinding> {
    /**
     * Filled from the route extras. When true, the home screen slides in from the left and this
     * one out to the right; otherwise the directions are reversed.
     */
    @Autowired
    boolean reLogin;
    /**
     * Only ever set to true here. If it were false, a successful login would just finish this
     * screen without opening the home screen.
     */
    boolean toMain = true;
    /**
     * Only REQUEST_CODE_COUNTRY_REGION gets its own branch in onActivityResult. Results for the
     * other three codes all fill the account field.
     */
    private static final int REQUEST_CODE_COUNTRY_REGION = 96;
    private static final int REQUEST_CODE_PHONE_CODE = 97;
    private static final int REQUEST_CODE_REGISTER = 98;
    private static final int REQUEST_CODE_FORGET = 99;
    private Country mCountry;

    @Override
    protected int getContentLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        mRootView.setFitsSystemWindows(false);
        // The account field is given the group sizes 3, 4 and 4, and the country button inside the
        // account box is hidden.
        mDataBinding.accountBox.accountEdit.setPattern(new int[]{3, 4, 4});
        mDataBinding.accountBox.btnCountry.setVisibility(View.GONE);
        mDataBinding.setUserName(mViewModel.getUserName());
        showAgreeContentDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored country on every resume, so a change saved elsewhere also switches
        // the API server here. If the parse gives null, setCountryRegion only clears mCountry.
        Country country = GsonUtils.fromJson(AppDataRepository.getCountryRegion(), Country.class);
        setCountryRegion(country);
    }

    @Override
    public void initListener() {
        mDataBinding.llCountryRegion.setOnClickListener(v -> {
            // When no country has been chosen yet, an empty country code is passed to the picker.
            ARouter.getInstance().build("/login/country").withString("countrycode", mCountry != null ? mCountry.getCountryCode() : "").navigation(this, REQUEST_CODE_COUNTRY_REGION);
        });
        mDataBinding.btnRegister.setOnClickListener(view -> ARouter.getInstance().build("/login/register_forget").withInt("type", 0).withString("phoneCode", mCountry != null ? mCountry.getPhoneCode() : "").navigation(this, REQUEST_CODE_REGISTER));
        mDataBinding.btnForgetPassword.setOnClickListener(view -> {
            ARouter.getInstance().build("/login/register_forget").withInt("type", 1).withString("userName", mDataBinding.accountBox.accountEdit.getTextEx()).withString("phoneCode", mCountry != null ? mCountry.getPhoneCode() : "").navigation(this, REQUEST_CODE_FORGET);
        });
        mDataBinding.btnLogin.setOnClickListener(view -> {
            // Both texts are read through getTextEx. Loading, errors and success come back through
            // the observers registered in initViewObservable.
            mViewModel.login(mDataBinding.accountBox.accountEdit.getTextEx(), mDataBinding.passwordEdit.getTextEx());
        });
        mDataBinding.accountBox.btnCountry.setOnClickListener(v -> {
            ARouter.getInstance().build("/login/country").withString("countrycode", mCountry != null ? mCountry.getCountryCode() : "").navigation(this, REQUEST_CODE_PHONE_CODE);
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getShowErrorViewEvent().observe(this, errorViewModel -> {
            // Codes 20302 and -3 show the account/password mismatch text, and -2 shows the message
            // carried by the error. Any other code is turned into text by ResUtil.
            if (errorViewModel.code == 20302 || errorViewModel.code == -3) {
                ToastUtils.showShort(R.string.user_login_account_pwd_not_match);
            } else if (errorViewModel.code == -2) {
                ToastUtils.showShort(errorViewModel.message);
            } else {
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), errorViewModel.code));
            }
        });
        mViewModel.getEnterApp().observe(this, s -> {
            // finishOtherActivities runs before navigation so that only this screen is left, and
            // finish then closes it. finish runs even when toMain is false.
            if (toMain) {
                ActivityUtils.finishOtherActivities(getClass());
                LogUtils.d("跳转到首页。。。", reLogin);
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(), reLogin ? R.anim.slide_in_left : R.anim.slide_in_right, reLogin ? R.anim.slide_out_right : R.anim.slide_out_left);
                ARouter.getInstance().build("/main/index").withOptionsCompat(compat).navigation();
            }
            finish();
        });
    }

    @Override
    public void initData() {
        Country country = GsonUtils.fromJson(AppDataRepository.getCountryRegion(), Country.class);
        // Seeds a default only when nothing is stored yet; onResume then applies whatever is
        // stored.
        if (country == null) {
            initCountryRegion();
        }
    }

    /**
     * Switches the API server before updating the label, and a null country only clears mCountry.
     * The English name is shown when the app language is English, and the Chinese name otherwise.
     */
    private void setCountryRegion(Country country) {
        mCountry = country;
        if (mCountry != null) {
            mViewModel.changeAPIServer(mCountry.getServerType());
            mDataBinding.tvCountryRegion.setText(AppLanguageUtils.getCurrentLangMode().getLanguageType() == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_EN ? country.getEnglishName() : country.getChineseName());
        }
    }

    private void initCountryRegion() {
        List<Country> countryList = mViewModel.loadCountries();
        AppLanguageUtils.LangModel langModel = AppLanguageUtils.getCurrentLangMode();
        // With no language mode available, no default country is chosen or saved.
        if (langModel == null) {
            return;
        }
        // Chinese language picks the country whose code is "42", and any other language picks
        // "203". If no country matches, nothing is set or saved.
        String code = langModel.getLanguageType() == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_CN ? "42" : "203";
        for (Country country : countryList) {
            if (TextUtils.equals(country.getCountryCode(), code)) {
                setCountryRegion(country);
                AppDataRepository.saveCountryRegion(GsonUtils.toJson(country));
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back closes all of the app's activities instead of returning to
        // an earlier screen.
        ActivityUtils.finishAllActivities();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, or that have no data or extras, are ignored.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            SmartEditText accountEt = mDataBinding.accountBox.accountEdit;
            if (requestCode == REQUEST_CODE_COUNTRY_REGION) {
                // The picker returns the Country inside a "data" bundle. It is applied the same
                // way as setCountryRegion and is also saved, so the next onResume keeps it.
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    mCountry = (Country) bundle.getSerializable("country_region");
                    if (mCountry != null) {
                        mViewModel.changeAPIServer(mCountry.getServerType());
                        mDataBinding.tvCountryRegion.setText(AppLanguageUtils.getCurrentLangMode().getLanguageType() == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_EN ? mCountry.getEnglishName() : mCountry.getChineseName());
                        AppDataRepository.saveCountryRegion(GsonUtils.toJson(mCountry));
                    }
                }
            } else {
                // Every other request code, including registration and password recovery, puts the
                // returned "name" extra into the account field.
                accountEt.setTextEx(data.getExtras().getString("name"));
            }
        }
    }

    private void showAgreeContentDialog() {
        boolean show = !AppDataRepository.isAgreeUserProtocol();
        if (show) {
            // Agreeing stores the flag so the dialog is not shown again. Cancelling behaves like
            // the back key and closes all activities.
            new AgreeContentDialog(result -> {
                if (result == AgreeContentDialog.DialogResult.CANCEL) {
                    onBackPressed();
                } else {
                    AppDataRepository.agreeUserProtocol(true);
                }
            }).show(this);
        }
    }
}
