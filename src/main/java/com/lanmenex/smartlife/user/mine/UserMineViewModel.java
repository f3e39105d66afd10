package com.lanmenex.smartlife.user.mine;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.database.entity.UserDetail;
import com.lanmenex.smartlife.user.center.UserCenterModel;

/**
 * The "me" tab's state: the user's name and avatar, and the screens it opens.
 */
public class UserMineViewModel extends BaseViewModel<UserCenterModel> {
    public UserMineViewModel(@NonNull Application application, UserCenterModel model) {
        super(application, model);
    }

    private LiveData<UserDetail> userInfo;

    /** The stored profile of the signed-in user: one query, so what the tab shows is what its taps read. */
    public LiveData<UserDetail> getUserInfo() {
        if (userInfo == null) {
            userInfo = mModel.queryUserInfo();
        }
        return userInfo;
    }

    /** Brings the stored profile up to date with the server's. */
    public void fetchUserProfile() {
        mModel.fetchUserProfile(state -> state.onError(getShowErrorViewEvent()::postValue));
    }

    public void openUserCenter() {
        ARouter.getInstance().build("/user/center").navigation();
    }

    public void openQrCode(UserDetail user) {
        ARouter.getInstance().build("/user/qrcode")
                .withString("accountName", user == null ? mModel.getUserName() : user.getAccountName())
                .withString("nickName", user == null ? null : user.getNickName())
                .navigation();
    }

    public void open(String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
