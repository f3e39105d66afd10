/*
 * Collects the account for registration or password reset, together with a country or region that
 * sets both the API server and the phone dial code. initData restores the last saved region from
 * AppDataRepository, and picker results arrive in onActivityResult. Region picks also switch the
 * server and are persisted, while phone-code picks only change the dial code. changePhoneCode
 * keeps the view model's phoneCode, the code button and the input grouping pattern in step, and
 * sendVerCode then receives the entered account text.
 */
package com.lanmenex.smartlife.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.common.widget.SmartEditText;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.login.R;
import com.lanmenex.smartlife.login.RegisterOrForgetViewModel;
import com.lanmenex.smartlife.login.data.Country;
import com.lanmenex.smartlife.login.databinding.LoginRegisterFragmentBinding;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;

@Route(path = "/login/register_fragment")
public class RegisterOrForgetFragment extends BaseMvvmFragment<CommonViewModel, LoginRegisterFragmentBinding> {
    private RegisterOrForgetViewModel mRootViewModel;
    /**
     * The two start out as the same saved object but diverge once a phone code is chosen
     * separately from the region.
     */
    private Country mPhoneCountry, mCountry;
    /**
     * The request codes tell onActivityResult which picker returned; any other code is treated as
     * a result carrying a "name" extra.
     */
    private static final int REQUEST_CODE_COUNTRY_REGION = 96;
    private static final int REQUEST_CODE_PHONE_CODE = 97;

    @Override
    protected int getContentLayoutId() {
        return R.layout.login_register_fragment;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    public void initView() {
        mRootViewModel = getRootViewModel(RegisterOrForgetViewModel.class);
        // Shows the view model's current code until initData replaces it with the saved region's
        // code.
        mDataBinding.accountBox.btnCountry.setText(mRootViewModel.phoneCode);
        mDataBinding.accountBox.accountEdit.setClearDrawable(R.mipmap.ic_space_clear);
        // Matches the pattern changePhoneCode applies for "+86".
        mDataBinding.accountBox.accountEdit.setPattern(new int[]{3, 4, 4});
        mDataBinding.titleTips.setText(mRootViewModel.viewType == 0 ? R.string.login_register_title : R.string.login_forget_password);
        mDataBinding.setUserName(mRootViewModel.userName);
    }

    @Override
    public void initListener() {
        // Passes an empty string when no region is known yet; the result returns under
        // REQUEST_CODE_COUNTRY_REGION.
        mDataBinding.llCountryRegion.setOnClickListener(view -> ARouter.getInstance().build("/login/country").withString("countrycode", mCountry != null ? mCountry.getCountryCode() : "").navigation(getActivity(), REQUEST_CODE_COUNTRY_REGION));
        mDataBinding.btnNext.setOnClickListener(view -> mRootViewModel.sendVerCode(mDataBinding.accountBox.accountEdit.getTextEx()));
        mDataBinding.accountBox.btnCountry.setOnClickListener(view -> ARouter.getInstance().build("/login/country").withString("countrycode", mPhoneCountry != null ? mPhoneCountry.getCountryCode() : "").navigation(requireActivity(), REQUEST_CODE_PHONE_CODE));

        mDataBinding.accountBox.accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-blank text enables Next; "   " stays disabled.
                mDataBinding.btnNext.setEnabled(!TextUtils.isEmpty(editable.toString().trim()));
            }
        });
    }

    @Override
    public void initData() {
        // Both fields get the same instance; if nothing usable is stored they stay null, and the
        // server, label and phone code are left as they are.
        mPhoneCountry = mCountry = GsonUtils.fromJson(AppDataRepository.getCountryRegion(), Country.class);
        if (mCountry != null) {
            mRootViewModel.changeAPIServer(mCountry.getServerType());
            // Only the EN app language shows the English name; every other language shows the
            // simplified Chinese name rather than using getI18NName.
            mDataBinding.tvCountryRegion.setText(AppLanguageUtils.getCurrentLangMode().getLanguageType() == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_EN ? mCountry.getEnglishName() : mCountry.getChineseName());
            changePhoneCode(mCountry.getPhoneCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without extras are ignored, so the current selection
        // stays.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            SmartEditText editText = mDataBinding.accountBox.accountEdit;
            if (requestCode == REQUEST_CODE_PHONE_CODE) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    // A phone-code pick changes only the dial code; the region label, the server
                    // and the saved region stay the same.
                    mPhoneCountry = (Country) bundle.getSerializable("country_region");
                    if (mPhoneCountry != null) {
                        changePhoneCode(mPhoneCountry.getPhoneCode());
                    }
                }
            } else if (requestCode == REQUEST_CODE_COUNTRY_REGION) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    mCountry = (Country) bundle.getSerializable("country_region");
                    if (mCountry != null) {
                        mRootViewModel.changeAPIServer(mCountry.getServerType());
                        mDataBinding.tvCountryRegion.setText(AppLanguageUtils.getCurrentLangMode().getLanguageType() == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_EN ? mCountry.getEnglishName() : mCountry.getChineseName());
                        changePhoneCode(mCountry.getPhoneCode());
                        // Saving the picked region is what lets the next initData restore it.
                        AppDataRepository.saveCountryRegion(GsonUtils.toJson(mCountry));
                    }
                }
            } else {
                // Fills the account field from the "name" extra of any other result.
                editText.setTextEx(data.getExtras().getString("name"));
            }
        }
    }

    /**
     * Updates the shared phoneCode, the button text and the digit grouping together, so they never
     * disagree.
     */
    private void changePhoneCode(String phoneCode) {
        SmartEditText editText = mDataBinding.accountBox.accountEdit;
        mRootViewModel.phoneCode = phoneCode;
        mDataBinding.accountBox.btnCountry.setText(phoneCode);
        //修改区号后刷新editText界面
        if (TextUtils.equals(phoneCode, "+86")) {
            editText.setPattern(new int[]{3, 4, 4});
        } else {
            editText.setPattern(new int[]{4, 4, 4, 4, 4});
        }
        // The text must be set again for the new pattern to reformat what was already typed.
        editText.setTextEx(editText.getTextEx());
    }

    @Override
    protected void initViewObservable() {

    }
}
