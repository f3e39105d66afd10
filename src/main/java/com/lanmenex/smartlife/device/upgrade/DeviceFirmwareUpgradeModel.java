/*
 * Supplies device records to the firmware upgrade view model through a DeviceRepository built from
 * a DeviceDataSourceImpl and the application's AppDatabase instance.
 */
package com.lanmenex.smartlife.device.upgrade;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;

public class DeviceFirmwareUpgradeModel extends BaseModel {

    private final DeviceRepository mDeviceRepository;

    public DeviceFirmwareUpgradeModel(Application application) {
        super(application);
        mDeviceRepository = new DeviceRepository(
                new DeviceDataSourceImpl(application),
                AppDatabase.getInstance(application)
        );
    }

    /**
     * The activity observes this LiveData to keep the device's online flag current before it lets
     * an upgrade start.
     */
    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        return mDeviceRepository.getDevice(deviceId);
    }
}
