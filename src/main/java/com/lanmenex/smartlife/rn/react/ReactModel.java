/*
 * Serves a device panel's data by delegating to a DeviceRepository, built over a
 * DeviceDataSourceImpl and the app database, and to a WCloudProductManager for product specs.
 * Local reads come back either as LiveData or as a direct value, while network calls report
 * through WCloudHttpCallback. Property fetches adapt the repository's state callback to that
 * interface, and sendCommand looks up the stored device first to supply its product key.
 */
package com.lanmenex.smartlife.rn.react;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.WCloudProductManager;
import com.lanmenex.smartlife.sdk.product.entity.WCloudSpec;

import java.util.List;

/**
 * The device panel's data: the stored device, its properties, product spec, commands and timers.
 */
public class ReactModel extends BaseModel {
    private final DeviceRepository mDeviceRepository;

    public ReactModel(Application application) {
        super(application);
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    /**
     * Returns an observable for the stored device, whereas getDeviceDetail below returns the
     * record as it stands at the time of the call.
     */
    public LiveData<DeviceDetail> loadDeviceDetail(String deviceId) {
        return mDeviceRepository.getDevice(deviceId);
    }

    public DeviceDetail getDeviceDetail(String deviceId) {
        return mDeviceRepository.getDeviceById(deviceId);
    }

    public void updateDeviceDetail(DeviceDetail detail) {
        mDeviceRepository.updateDevice(detail);
    }

    public void fetchDeviceProperties(List<WCloudDeviceRequestInfo> devices, WCloudHttpCallback<WCloudListInfo<WCloudDeviceProperty>> callback) {
        // The repository reports through a state object. On success its value goes straight to the
        // callback, and on error the code and message are wrapped in a WCloudHTTPError. The house
        // id comes from getHouseId of the base model.
        mDeviceRepository.fetchDeviceProperties(getHouseId(), devices, state -> state
                .onSuccess(callback::argHttpSuccessCallback)
                .onError(error -> callback.argHttpFailureCallback(new WCloudHTTPError(error.code, error.message))));
    }

    /** cmd is the command's JSON object, sent with the stored device's product key. */
    public void sendCommand(String deviceId, String cmd, WCloudHttpCallback<Object> callback) {
        DeviceDetail detail = getDeviceDetail(deviceId);
        // If no device is stored for the id, the command is sent with a null product key.
        mDeviceRepository.sendCommand(deviceId, detail == null ? null : detail.getProductKey(), cmd, callback);
    }

    public void fetchProductSpec(String productKey, WCloudHttpCallback<List<WCloudSpec>> callback) {
        // A new product manager is made for each call, and no spec is kept here.
        new WCloudProductManager().fetchProductSpec(productKey, callback);
    }

    public void fetchTimerList(String deviceId, WCloudHttpCallback<Object> callback) {
        mDeviceRepository.fetchTimerList(deviceId, callback);
    }

    public void handleTimer(String timer, WCloudHttpCallback<Object> callback) {
        mDeviceRepository.handleTimer(timer, callback);
    }
}
