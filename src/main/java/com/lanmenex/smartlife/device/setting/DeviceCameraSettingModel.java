/*
 * Forwards camera-setting requests from the view model to one DeviceRepository, which the
 * constructor builds from a DeviceDataSourceImpl and the shared AppDatabase instance. Reading a
 * stored device returns LiveData. Fetching basic info, unbinding, reading cloud status and opening
 * cloud storage each hand the caller's OnViewStateCallback straight through, so the result arrives
 * wherever the repository invokes it.
 */
package com.lanmenex.smartlife.device.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;

import java.util.Map;

public class DeviceCameraSettingModel extends BaseFamilyModel {
    /**
     * Created once in the constructor; every method below delegates to it without transforming
     * arguments or results.
     */
    private DeviceRepository mDeviceRepository;


    public DeviceCameraSettingModel(@NonNull Application application) {
        super(application);
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application),
                AppDatabase.getInstance(application));
    }

    /**
     * 根据设备id获取设备对象
     * @param deviceId  设备id
     * @return  设备
     */
    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        // The LiveData comes straight from the repository; this model adds no caching or
        // filtering.
        return mDeviceRepository.getDevice(deviceId);
    }

    /**
     * 获取设备基本信息
     * @param deviceId  设备id
     */
    public void fetchDeviceBasicInfo(String deviceId, OnViewStateCallback<WCloudDeviceBasicInfo> callback) {
        mDeviceRepository.fetchDeviceBasicInfo(deviceId, callback);
    }

    /**
     * 删除设备
     * @param device  设备
     */
    public void deleteDevice(DeviceDetail device, OnViewStateCallback<Object> callback) {
        // Deleting a device from settings is carried out as an unbind in the repository.
        mDeviceRepository.unbindDevice(device, callback);
    }

    /**
     * 获取摄像头云存储信息
     * @param device  设备id
     */
    public void getCameraCloudStatus(String device,
                                          OnViewStateCallback<WCloudCameraCloudStatus> callback) {
        // Despite its name, the parameter device is the device id string.
        mDeviceRepository.getCameraCloudStatus(device, callback);
    }

    /**
     * 开通云存储
     * @param params  参数
     * @param callback  回调
     */
    public void openCameraCloud(Map<String, Object> params, OnViewStateCallback<Object> callback) {
        // The map is passed unchanged; the view model fills it with the keys expires and
        // device_id.
        mDeviceRepository.openCameraCloud(params, callback);
    }
}
