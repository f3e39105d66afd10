/*
 * Feeds the share screens. It fetches the user's own shares and the ones accepted from others in
 * one request, reads a stored house by id and stops sharing a device or group with an account. The
 * fetch turns the WCloudHttpCallback success or failure into a ViewState, so callers get data, or
 * an error code and message, in one callback type.
 */
package com.lanmenex.smartlife.user.share;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareAndAcceptPlus;

/**
 * Shares of the user's devices and groups, and those others share with the user.
 */
public class UserShareModel extends BaseModel {
    private final AppDatabase mDatabase;
    private final UserRepository mUserRepository;

    public UserShareModel(Application application) {
        super(application);
        mDatabase = AppDatabase.getInstance(application);
        // The repository and loadHouseDetail use the same database instance.
        mUserRepository = new UserRepository(new UserDataSourceImpl(), mDatabase);
    }

    public void fetchMyShareAndAcceptDevices(OnViewStateCallback<WCloudUserShareAndAcceptPlus> callback) {
        // Success is wrapped with ofSuccess; failure is wrapped with ofError, taking the error's
        // code and message, which the screens turn into a toast.
        mUserRepository.fetchMyShareAndAcceptDevices(new WCloudHttpCallback<WCloudUserShareAndAcceptPlus>() {
            @Override
            public void argHttpSuccessCallback(WCloudUserShareAndAcceptPlus data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /** The stored house, or null when the user's houses don't hold it. */
    public HouseDetail loadHouseDetail(int houseId) {
        // Reads the house through houseDao by its id.
        return mDatabase.houseDao().getHouseById(houseId);
    }

    /** Stops sharing the device (or group) with the account. */
    public void deleteShareDevice(boolean isGroup, String deviceId, String username, OnViewStateCallback<Object> callback) {
        // isGroup picks the group endpoint or the device endpoint; the callback is passed on the
        // same way in both cases.
        if (isGroup) {
            mUserRepository.deleteShareDeviceGroup(deviceId, username, callback);
        } else {
            mUserRepository.deleteShareDevice(deviceId, username, callback);
        }
    }
}
