/*
 * Data layer for the scanner. It builds user, device and room repositories over one AppDatabase
 * instance. shareHouse hands the call straight to the user repository. shareDeviceByShareCode
 * sends the share code, and on success reloads the rooms and devices of the current house before
 * it reports success. A failure becomes an error ViewState carrying the server's code and message.
 */
package com.lanmenex.smartlife.scan;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

public class ScanMainModel extends BaseModel {
    
    private UserRepository mUserRepository;
    private DeviceRepository mDeviceRepository;
    private RoomRepository mRoomRepository;

    public ScanMainModel(Application application) {
        super(application);
        // One database instance is shared by all three repositories.
        AppDatabase database = AppDatabase.getInstance(application);
        mUserRepository = new UserRepository(new UserDataSourceImpl(), database);
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), database);
        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application), database);
    }

    public void shareHouse(int houseId, String account, OnViewStateCallback<Object> onViewStateCallback){
        // The callback is passed through unchanged, so the view model sees the repository's
        // ViewState directly.
        mUserRepository.shareHouse(houseId, account, onViewStateCallback);
    }
    public void shareDeviceByShareCode(String shareCode, OnViewStateCallback<Object> callback){

        mDeviceRepository.shareDeviceByShareCode(shareCode, new WCloudHttpCallback<Object>() {

            @Override
            public void argHttpSuccessCallback(Object o) {

                // Success is reported from the reload's completion handler, so the caller only
                // hears back after the local house data has been refreshed. It carries the share
                // response o, not the reload result; getHouseId comes from BaseModel.
                mRoomRepository.fetchHouseAllRoomAndDevicesConvert(getHouseId(), state -> state.onComplete(sz -> {
                    callback.onCallback(ViewState.ofSuccess(o));
                }));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // The HTTP error is reduced to its code and message for the view model.
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }
}
