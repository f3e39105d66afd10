/*
 * Builds a DeviceRepository from a DeviceDataSourceImpl and the shared AppDatabase instance, then
 * hands device lookups to it, so CameraViewModel reaches device data only through getDeviceById.
 */
package com.lanmenex.smartlife.device.video;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;

public class CameraModel extends BaseModel {

    private DeviceRepository mDeviceRepository;

    public CameraModel(@NonNull Application application) {
        super(application);
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    /**
     * Returns the repository's LiveData unchanged, so observers see whatever the repository emits
     * for this id.
     */
    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        return mDeviceRepository.getDevice(deviceId);
    }

}
