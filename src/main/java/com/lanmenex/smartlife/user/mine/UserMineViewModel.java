package com.lanmenex.smartlife.user.mine;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.mvvm.model.CommonModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;

/**
 * The "me" tab's state: the user's name and avatar, and the screens it opens.
 */
public class UserMineViewModel extends BaseViewModel<CommonModel> {
    public UserMineViewModel(@NonNull Application application, CommonModel model) {
        super(application, model);
    }

    public void openUserCenter() {
        ARouter.getInstance().build("/user/center").navigation();
    }
}
