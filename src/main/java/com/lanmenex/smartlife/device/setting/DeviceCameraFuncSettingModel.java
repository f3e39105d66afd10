/*
 * Supplies the camera settings view model with device data from a DeviceRepository built over a
 * DeviceDataSourceImpl and the app's AppDatabase instance: one call returns the stored device
 * detail as LiveData, the other fetches live device properties.
 */
package com.lanmenex.smartlife.device.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DeviceCameraFuncSettingModel extends BaseModel {

    private final DeviceRepository mDeviceRepository;

    public DeviceCameraFuncSettingModel(@NonNull Application application) {
        super(application);
        DeviceDataSourceImpl device = new DeviceDataSourceImpl(application);
        mDeviceRepository = new DeviceRepository(device, AppDatabase.getInstance(application));
    }

    @NotNull
    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        // Returned as is from the repository; this model keeps no reference to it.
        return mDeviceRepository.getDevice(deviceId);
    }

    /**
     * 获取设备属性请求
     */
    public void fetchDeviceProperties(List<WCloudDeviceRequestInfo> requestList,
                                      OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>> callback) {
        // The house id comes from BaseModel's getHouseId at call time and is passed with the
        // request list; results arrive only through the callback.
        mDeviceRepository.fetchDeviceProperties(getHouseId(), requestList, callback);
    }
}
