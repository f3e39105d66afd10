package com.lanmenex.smartlife.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.model.CommonModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;

/**
 * Decides where the app opens: the main screen when a login is saved, else the login screen.
 */
public class SplashViewModel extends BaseViewModel<CommonModel> {
    private final MutableLiveData<String> mOpenActivity = new MutableLiveData<>();

    public SplashViewModel(@NonNull Application application, CommonModel model) {
        super(application, model);
    }

    public LiveData<String> getOpenActivity() {
        return mOpenActivity;
    }

    public void openApp() {
        mOpenActivity.setValue(mModel.getLoggedInAuthorization() != null ? "/main/index" : "/login/login");
    }
}
