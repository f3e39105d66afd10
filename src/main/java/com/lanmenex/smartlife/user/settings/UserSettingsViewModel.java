/*
 * Runs logout and the delete-account check for the settings screens through the model's callbacks,
 * and turns their results into events the activities observe. Each operation raises the loading
 * event first and clears it in onComplete. Logout clears local state before posting the logout
 * event. The deletion check either routes to /login/register_forget or reports the error through
 * one of two events.
 */
package com.lanmenex.smartlife.user.settings;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.event.SingleLiveEvent;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.repository.data.SPUtils;

public class UserSettingsViewModel extends BaseViewModel<UserSettingsModel> {
    private SingleLiveEvent<Object> logoutEvent;
    private SingleLiveEvent<Object> existAccountDataEvent;

    public UserSettingsViewModel(@NonNull Application application, UserSettingsModel model) {
        super(application, model);
    }

    public String getUserName() {
        return mModel.getUserName();
    }

    public SingleLiveEvent<Object> getLogoutEvent() {
        // The result of createSingleLiveData is stored back into the field, and that field is
        // passed in on each call.
        return logoutEvent = createSingleLiveData(logoutEvent);
    }

    public SingleLiveEvent<Object> getExistAccountDataEvent() {
        return existAccountDataEvent = createSingleLiveData(existAccountDataEvent);
    }

    public void logout() {
        getShowLoadingViewEvent().postValue(true);
        OnViewStateCallback<Object> callback = builder -> builder.onSuccess(o -> {
                    try {
                        // Removes the stored topic id, the entry keyed by the user id and the auth
                        // entry through chained calls.
                        SPUtils.get().remove("topic_id").remove(mModel.getUserId()).remove("auth");
                        ControlDelegateService.getInstance().unInitialize();
                        // The unbind result is ignored in both callbacks.
                        SmartLifeApplication.getMainApplication().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onFailed(String i, String s) {
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.e(e);
                    } finally {
                        // Posted in finally so the screen still moves to login even if the cleanup
                        // above throws.
                        getLogoutEvent().postValue(o);
                    }
                })
                .onError(e -> {
                    // Error code 20202 is still treated as a logout: only the auth entry is
                    // cleared, and then the logout event fires.
                    if (e.code == 20202) {
                        SPUtils.get().remove("auth");
                        getLogoutEvent().postValue(new Object());
                        return;
                    }
                    getShowErrorViewEvent().postValue(e);
                })
                .onComplete(v -> getShowLoadingViewEvent().postValue(false));
        mModel.logout(callback);
    }

    public void deleteAccountCheck() {
        getShowLoadingViewEvent().postValue(true);
        mModel.deleteAccountCheck(new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> builder) {
                builder.onSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // A successful check moves on to the /login/register_forget route with
                        // type 3 and deleteAccount set to true.
                        ARouter.getInstance().build("/login/register_forget").withInt("type", 3).withBoolean("deleteAccount", true).navigation();
                    }
                }).onError(new Consumer<ViewState.Error<Object>>() {
                    @Override
                    public void accept(ViewState.Error<Object> e) {
                        // These four codes go to the existing-data event, which shows a specific
                        // failure dialog; any other code goes to the generic error event.
                        if (e.code == 20327 || e.code == 20330 || e.code == 20328 || e.code == 20329) {
                            getExistAccountDataEvent().postValue(e);
                        } else {
                            getShowErrorViewEvent().postValue(e);
                        }
                    }
                }).onComplete(new Consumer<Void>() {
                    @Override
                    public void accept(Void unused) {
                        getShowLoadingViewEvent().postValue(false);
                    }
                });
            }
        });
    }
}
