/*
 * Runs the user profile screen, with an avatar, a nickname and an account-name row. initView
 * places a 34dp image view in the header row and sends every file path from the photo helper to
 * the view model's avatar upload. initListener opens a picture-source menu or a nickname edit
 * dialog. initViewObservable turns loading and error events into a spinner and toasts, and fills
 * the rows from the stored UserDetail. The nickName field keeps the last nickname seen so the edit
 * dialog can start from it. Activity results and onDestroy must reach the photo helper, as the
 * last two methods do.
 */
package com.lanmenex.smartlife.user.center;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ImageUtil;
import com.lanmenex.smartlife.common.utils.PhotoObtainHelper;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.data.database.entity.UserDetail;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserCenterActivityBinding;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path rather
 * than by class.
 */
@Route(path = "/user/center")
public class UserCenterActivity extends BaseMvvmActivity<UserCenterViewModel, UserCenterActivityBinding> {

    /**
     * Built in code rather than in the layout and put into the header row's detail slot by
     * setCustomDetailView.
     */
    private AppCompatImageView mAvatarView;
    private PhotoObtainHelper mPhotoObtainHelper;
    /**
     * Null until the first non-null UserDetail arrives, so a dialog opened before then is given
     * null as its starting text.
     */
    String nickName;

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_center_activity;
    }

    @Override
    public void initView() {
        mAvatarView = new AppCompatImageView(getApplicationContext());
        mPhotoObtainHelper = PhotoObtainHelper.with(this);

        // Sizes the avatar with the layout params the header row supplies for its extra view;
        // dp2px scales by screen density, so 34dp is 102px at density 3.
        final ViewGroup.LayoutParams layoutParams = mDataBinding.userHeader.getExtraLayoutParams();
        layoutParams.width = SizeUtils.dp2px(34);
        layoutParams.height = SizeUtils.dp2px(34);
        mAvatarView.setLayoutParams(layoutParams);

        mDataBinding.userHeader.setCustomDetailView(mAvatarView);

        // Each path the helper publishes after a camera or album pick goes straight to
        // updateUserAvatar, and observing with this activity ties delivery to its lifecycle.
        mPhotoObtainHelper.bindFilePath().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String filePath) {
                mViewModel.updateUserAvatar(filePath);
            }
        });

        // INVISIBLE hides the account row's extra view but keeps its space; this row gets no click
        // listener and cannot be edited here.
        mDataBinding.userAccount.setExtraViewVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {

    }


    @Override
    public void initListener() {

        mDataBinding.userHeader.setOnClickListener(v -> {
            // Menu order is the contract: position 0 is taking a picture and 1 is the album, and
            // the position goes unchanged to obtain.
            new BottomMenuDialog.Builder()
                    .setMenuData(getString(R.string.user_take_pictures), getString(R.string.user_select_from_album))
                    .setItemClickListener((item, position) -> {
                        mPhotoObtainHelper.obtain(position);
                    })
                    .build()
                    .show(UserCenterActivity.this);
        });

        mDataBinding.userNick.setOnClickListener(v -> {
            // Starts the dialog from the cached nickName; the entered text goes to
            // updateUserNickName, which rejects empty input before any request.
            CommonEditDialog.show(this,
                    getResources().getString(R.string.user_modify_nick),
                    nickName,
                    getResources().getString(R.string.user_modify_nick_hint),
                    true, value -> {
                        mViewModel.updateUserNickName(value.toString());
                    });
        });


    }

    @Override
    protected void initViewObservable() {

        // The view model posts true before each request and false from onComplete, so the spinner
        // covers exactly one request at a time.
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);

        mViewModel.getShowErrorViewEvent().observe(this, viewState -> {
            // -2 carries a ready-made message to show as is
            if (viewState.code == -2) {
                ToastUtils.showShort(viewState.message);
            } else {
                // Any other code is turned into a string by ResUtil using the application context.
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), viewState.code));
            }
        });

        mViewModel.queryUserInfo().observe(this, new Observer<UserDetail>() {
            @Override
            public void onChanged(UserDetail userDetail) {
                // no stored profile yet (the "me" tab stores it): nothing to show
                if (userDetail == null) {
                    return;
                }
                // Keeps the cached name in step with the row so the next edit starts from the
                // stored value.
                nickName = userDetail.getNickName();
                mDataBinding.userNick.setDetail(userDetail.getNickName());
                mDataBinding.userAccount.setDetail(userDetail.getAccountName());
                ImageUtil.loadAvator(mAvatarView, userDetail.getIcon());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Called after the base handling; the avatar flow in initView needs the helper to receive
        // the camera or album result here.
        mPhotoObtainHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the helper release what it holds once the activity is gone.
        mPhotoObtainHelper.onDestroy();
    }
}
