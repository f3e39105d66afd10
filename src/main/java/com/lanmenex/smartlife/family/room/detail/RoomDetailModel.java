/*
 * Data layer behind the room detail screen: it builds a room repository and a device repository
 * over the AppDatabase instance and forwards each call to one of them. House-scoped calls add the
 * current house id from BaseFamilyModel, so their results follow whichever house that base
 * reports.
 */
package com.lanmenex.smartlife.family.room.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceRegistration;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;

import java.util.List;

public class RoomDetailModel extends BaseFamilyModel {

    private final RoomRepository mRoomRepository;
    private final DeviceRepository mDeviceRepository;

    public RoomDetailModel(@NonNull Application application) {
        super(application);

        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application),
                AppDatabase.getInstance(application));

        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application),
                AppDatabase.getInstance(application));
    }

    /**
     * The room and its devices are looked up together with the current house id, and the
     * repository's LiveData is returned as is.
     */
    public LiveData<RoomAndDeviceList> getRoomAndDeviceList(int roomId) {
        return mRoomRepository.getRoomAndDeviceList(roomId, getHouseId());
    }

    public void updateDevice(DeviceDetail detail) {
        mDeviceRepository.updateDevice(detail);
    }

    public void updateDeviceList(List<DeviceDetail> detailList) {
        mDeviceRepository.updateDeviceList(detailList);
    }

    /**
     * Callback-based calls pass the callback straight through, so both results and errors arrive
     * from the device repository.
     */
    public void getDeviceById(String deviceId, OnViewStateCallback<DeviceDetail> callback) {
        mDeviceRepository.getDeviceById(deviceId, callback);
    }

    public void fetchDeviceProperties(List<WCloudDeviceRequestInfo> requestInfoList,
                                      OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>> callback) {
        // Property requests are scoped to the current house id.
        mDeviceRepository.fetchDeviceProperties(getHouseId(), requestInfoList, callback);
    }

    public void sendCommand(WCloudDeviceRegistration.CommandParams params, OnViewStateCallback<Object> callback) {
        mDeviceRepository.sendCommand(params, callback);
    }
}
