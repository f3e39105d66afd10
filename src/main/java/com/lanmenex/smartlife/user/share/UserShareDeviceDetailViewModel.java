/*
 * Each call shows loading, then asks the model to unshare the device or group from the account's
 * username. On success it posts that same account object to the delete event, and an error goes to
 * the base error event. Loading is turned off in onComplete.
 */
package com.lanmenex.smartlife.user.share;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.sdk.user.WCloudSharedAccountInfo;

/**
 * Removes accounts from a device's or group's share; the last one removed is the delete event.
 */
public class UserShareDeviceDetailViewModel extends BaseViewModel<UserShareModel> {
    /**
     * Holds only the latest removed account; observers get the item that was passed in, not
     * anything read back from the server.
     */
    private final MutableLiveData<WCloudSharedAccountInfo> mDeleteEvent = new MutableLiveData<>();

    public UserShareDeviceDetailViewModel(Application application, UserShareModel model) {
        super(application, model);
    }

    public MutableLiveData<WCloudSharedAccountInfo> getDeleteEvent() {
        return mDeleteEvent;
    }

    /**
     * item must not be null, since its username is read before any request is made.
     */
    public void deleteShareDevice(boolean isGroup, String deviceId, WCloudSharedAccountInfo item) {
        getShowLoadingViewEvent().postValue(true);
        mModel.deleteShareDevice(isGroup, deviceId, item.getUsername(), state -> state
                .onSuccess(o -> mDeleteEvent.postValue(item))
                .onError(getShowErrorViewEvent()::postValue)
                .onComplete(v -> getShowLoadingViewEvent().postValue(false)));
    }
}
