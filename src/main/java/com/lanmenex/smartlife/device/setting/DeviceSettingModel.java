/*
 * Data access for the device settings screens, built over three repositories that all use the
 * AppDatabase instance. Each method forwards to exactly one repository. Device and room reads
 * return LiveData, while the other actions report through an OnViewStateCallback. Room listing and
 * property fetching scope their calls with the house id from the base family model, so they follow
 * whichever house that model reports.
 */
package com.lanmenex.smartlife.device.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.group.GroupRepository;
import com.lanmenex.smartlife.data.repository.group.source.GroupDataSourceImpl;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;

import java.util.List;

public class DeviceSettingModel extends BaseFamilyModel {
    private final DeviceRepository mDeviceRepository;
    private final RoomRepository mRoomRepository;
    private final GroupRepository mGroupRepository;

    public DeviceSettingModel(@NonNull Application application) {
        super(application);
        // The device and room repositories pair a data source with the database. The group
        // repository gets only a data source built on the database.
        mDeviceRepository = new DeviceRepository(
                new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application),
                AppDatabase.getInstance(application));
        mGroupRepository = new GroupRepository(new GroupDataSourceImpl(AppDatabase.getInstance(application)));
    }

    public LiveData<DeviceDetail> getDeviceById(String id) {
        return mDeviceRepository.getDevice(id);
    }

    /**
     * Unbinds the given device, and success or error is reported to the callback.
     */
    public void deleteDevice(DeviceDetail detail, OnViewStateCallback<Object> callback) {
        mDeviceRepository.unbindDevice(detail, callback);
    }

    public void shareDeviceByAccount(String deviceId, String account, OnViewStateCallback<Object> callback) {
        mDeviceRepository.shareDeviceByAccount(deviceId, account, callback);
    }

    public void fetchDeviceShareCode(String deviceId, OnViewStateCallback<String> callback) {
        mDeviceRepository.fetchDeviceShareCode(deviceId, callback);
    }

    public void fetchDeviceBasicInfo(String deviceId, OnViewStateCallback<WCloudDeviceBasicInfo> callback) {
        mDeviceRepository.fetchDeviceBasicInfo(deviceId, callback);
    }

    /**
     * Uses the current house id at call time, so the returned rooms belong to that house.
     */
    public LiveData<List<RoomDetail>> getCurHouseAllRooms() {
        return mRoomRepository.getAllRoomById(getHouseId());
    }

    public LiveData<RoomDetail> getRoomById(int roomId) {
        return mRoomRepository.getRoomById(roomId);
    }

    /**
     * The callback receives a WCloudDeviceBasicInfo rather than a plain object.
     */
    public void modifyDeviceName(DeviceDetail deviceDetail, String deviceName, OnViewStateCallback<WCloudDeviceBasicInfo> callback) {
        mDeviceRepository.modifyDeviceName(deviceDetail, deviceName, callback);
    }

    public void modifyDeviceRoom(List<DeviceDetail> detail, RoomDetail room, OnViewStateCallback<Object> callback) {
        mDeviceRepository.modifyDeviceRoom(detail, room, callback);
    }

    /**
     * Group sharing by account goes through the device repository, while the group share code
     * comes from the group repository.
     */
    public void shareGroupByAccount(int groupId, String account, OnViewStateCallback<Object> callback) {
        mDeviceRepository.shareGroupByAccount(groupId, account, callback);
    }

    public void fetchGroupShareCode(int groupId, OnViewStateCallback<String> callback) {
        mGroupRepository.fetchGroupShareCode(groupId, callback);
    }

    /**
     * The current house id is passed along with the request list, so the properties are fetched
     * within that house.
     */
    public void fetchDeviceProperties(List<WCloudDeviceRequestInfo> deviceRequestInfoList, OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>> callback) {
        mDeviceRepository.fetchDeviceProperties(getHouseId(), deviceRequestInfoList, callback);
    }
}
