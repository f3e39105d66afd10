package com.lanmenex.smartlife.user.settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserAccountSecurityActivityBinding;

/**
 * Account and security (opened from the settings): the signed-in account, changing its password
 * through the log-in area's code flow, and deleting the account.
 */
@Route(path = "/user/account_security")
public class UserAccountSecurityActivity extends BaseMvvmActivity<UserSettingsViewModel, UserAccountSecurityActivityBinding> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_account_security_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.user_account_security_title);
        mDataBinding.userAccount.setDetail(mViewModel.getUserName());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // type 1: the forgot-password flow (code, then the new password) for this account
        mDataBinding.userModifyPassword.setOnClickListener(v -> ARouter.getInstance().build("/login/register_forget")
                .withInt("type", 1).withString("userName", mViewModel.getUserName()).navigation());
        mDataBinding.userDeleteAccount.setOnClickListener(v -> ARouter.getInstance().build("/user/account_delete").navigation());
    }

    @Override
    protected void initViewObservable() {
    }
}
