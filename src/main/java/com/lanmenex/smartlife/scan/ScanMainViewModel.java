/*
 * Links the scanner screen to ScanMainModel. Each action posts loading true, calls the model, and
 * turns the returned ViewState into LiveData events: a success string on shareSuccessEvent, or an
 * error on the base error event. postValue is used throughout, so results may arrive on any
 * thread.
 */
package com.lanmenex.smartlife.scan;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;

public class ScanMainViewModel extends BaseViewModel<ScanMainModel> {
    /**
     * The activity compares events to these strings with equals.
     */
    public static String SHARE_SUCCESS = "shareSuccess";
    public static String INVITE_SUCCESS = "inviteSuccess";
    private final MutableLiveData<String> shareSuccessEvent;

    /**
     * Carries SHARE_SUCCESS for device sharing or INVITE_SUCCESS for house sharing.
     */
    public MutableLiveData<String> getSuccessEvent() {

        return shareSuccessEvent;
    }

    public ScanMainViewModel(Application application, ScanMainModel scanMainModel) {
        super(application, scanMainModel);
        shareSuccessEvent = new MutableLiveData<>();
    }

    /**
     * 扫码共享家庭
     * @param screenHouseId the house of the screen that opened the scanner, 0 for the current one
     * @param account
     */
    public void shareHouse(int screenHouseId, String account){
        getShowLoadingViewEvent().postValue(true);
        // A screen house of 12 is used as given, while 0 falls back to the model's current house.
        final int houseId = screenHouseId != 0 ? screenHouseId : mModel.getHouseId();
        mModel.shareHouse(houseId, account, state -> {
            state.onSuccess(o -> {
                shareSuccessEvent.postValue(INVITE_SUCCESS);
            }).onError(error -> {
                // The message is resolved here from the code, with the server message as fallback,
                // before the error is posted.
                error.message = ResUtil.getErrorMessageByCode(getApplication(),error.code,error.message);
                getShowErrorViewEvent().postValue(error);
            }).onComplete(o -> {
                // Loading is cleared in onComplete, which follows the success or error handler.
                getShowLoadingViewEvent().postValue(false);
            });
        });
    }

    /**
     * 通过扫码共享码添加设备
     * @param shareCode
     */
    public void shareDeviceByShareCode(String shareCode){
        getShowLoadingViewEvent().postValue(true);
        mModel.shareDeviceByShareCode(shareCode, new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> state) {

                // Here loading is cleared before the result is sent, and the error is posted
                // without localizing its message.
                getShowLoadingViewEvent().postValue(false);
                state.onSuccess(o -> {
                    shareSuccessEvent.postValue(SHARE_SUCCESS);
                })
                .onError(error -> {
                    getShowErrorViewEvent().postValue(error);
                });
            }
        });
    }
}
