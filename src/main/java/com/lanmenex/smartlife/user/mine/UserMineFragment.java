/*
 * Shows the "me" tab. It binds the view model, puts the app's version name in the version row,
 * asks for a profile refresh and sends every row's tap through the view model to a route path. The
 * header is filled by watching the view model's user LiveData, which it observes with the view's
 * lifecycle so updates stop once the view is destroyed.
 */
package com.lanmenex.smartlife.user.mine;

import com.blankj.utilcode.util.AppUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.utils.ImageUtil;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserMineFragmentBinding;

/**
 * The "me" tab: the user's name and avatar, and the rows that open the user's screens.
 */
public class UserMineFragment extends BaseMvvmFragment<UserMineViewModel, UserMineFragmentBinding> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_mine_fragment;
    }

    @Override
    public void initView() {
        mDataBinding.setViewModel(mViewModel);
        // The version row shows the installed app's version name, which AppUtils reads.
        mDataBinding.userAppVersion.setDetail(AppUtils.getAppVersionName());
    }

    @Override
    public void initData() {
        // The refreshed profile reaches the header through the observer in initViewObservable, not
        // through a return value.
        mViewModel.fetchUserProfile();
    }

    @Override
    public void initListener() {
        mDataBinding.userHeaderContent.userIvScan.setOnClickListener(v -> mViewModel.open("/scan/index"));
        // Passes the value the LiveData holds now, which is null before the stored profile has
        // loaded; openQrCode then falls back to the model's user name and leaves the nick name
        // null.
        mDataBinding.userMineQr.setOnClickListener(v -> mViewModel.openQrCode(mViewModel.getUserInfo().getValue()));
        mDataBinding.userShared.setOnClickListener(v -> mViewModel.open("/user/share"));
        mDataBinding.userSkill.setOnClickListener(v -> mViewModel.open("/voiceskill/index"));
        mDataBinding.userFamilyManager.setOnClickListener(v -> mViewModel.open("/family/manager"));
        mDataBinding.userFeedback.setOnClickListener(v -> mViewModel.open("/user/feedback"));
        mDataBinding.userSettings.setOnClickListener(v -> mViewModel.open("/user/settings"));
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getUserInfo().observe(getViewLifecycleOwner(), user -> {
            // Nothing is drawn until a stored profile exists, so the header keeps the layout's own
            // contents until then.
            if (user == null) {
                return;
            }
            mDataBinding.userHeaderContent.userNickName.setText(user.getNickName());
            mDataBinding.userHeaderContent.userAccountName.setText(user.getAccountName());
            ImageUtil.loadAvator(mDataBinding.userHeaderContent.userHeader, user.getIcon());
        });
    }
}
