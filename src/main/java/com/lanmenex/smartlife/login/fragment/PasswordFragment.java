/*
 * Shows the password step of the shared register or forgot-password flow and reads its state from
 * the parent's RegisterOrForgetViewModel. initView fetches that model, and the later click and
 * back listeners depend on it. The finish button stays disabled until the entry is long enough,
 * and then sends the raw text to doFinish.
 */
package com.lanmenex.smartlife.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.login.R;
import com.lanmenex.smartlife.login.RegisterOrForgetViewModel;
import com.lanmenex.smartlife.login.databinding.LoginPasswordFragmentBinding;

@Route(path = "/login/password_fragment")
public class PasswordFragment extends BaseMvvmFragment<CommonViewModel, LoginPasswordFragmentBinding> {
    private RegisterOrForgetViewModel mRootViewModel;

    @Override
    protected int getContentLayoutId() {
        return R.layout.login_password_fragment;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    public void initView() {
        mRootViewModel = getRootViewModel(RegisterOrForgetViewModel.class);
        // viewType 0 shows the set-password prompt; every other view type shows the
        // modify-password prompt.
        mDataBinding.passwordTips.setText(mRootViewModel.viewType == 0 ? R.string.login_set_password : R.string.login_modify_password);
        //延迟清空密码输入框
        mDataBinding.passwordEdit.postDelayed(() -> mDataBinding.passwordEdit.setTextEx(""), 50);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // getTextEx is sent without trimming, even though the enable check below trims.
        mDataBinding.btnFinish.setOnClickListener(view -> mRootViewModel.doFinish(mDataBinding.passwordEdit.getTextEx()));
        mDataBinding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Requires more than 5 characters after trimming, so "  abc12 " trims to 5 and
                // keeps the button disabled, while "abc123" enables it.
                mDataBinding.btnFinish.setEnabled(editable.toString().trim().length() > 5);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes Back and lets the shared view model decide where the flow goes.
        mRootViewModel.onBackPressed();
        return true;
    }

    @Override
    protected void initViewObservable() {

    }
}
