/*
 * Holds the session's devices in a map keyed by id and a list of device listeners, and runs the
 * batch property (shadow) request. The session manager owns the instance, which sharedInstance
 * reaches, and it can swap in the map that backs getDevices. The property request goes to the
 * message port off the calling thread, and its outcome is handed straight to the caller's
 * callback.
 */
package com.lanmenex.smartlife.sdk.device;

import com.lanmenex.smartlife.sdk.WCloudDeviceListener;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.schedulers.Schedulers;

/**
 * The session's devices (by id), their listeners, and the device shadow (property) request.
 */
public class WCloudDeviceManager {
    /**
     * The field is volatile so that a map swapped in by configMutableDevices is seen by readers on
     * other threads; this covers only the reference, not the map's contents.
     */
    private volatile Map<String, WCloudDevice> devices = new HashMap<>();
    /**
     * CopyOnWriteArrayList lets listeners be added while another thread iterates the list; adding
     * the same listener twice stores it twice.
     */
    private final List<WCloudDeviceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The session's device manager.
     */
    public static WCloudDeviceManager sharedInstance() {
        return WCloudSessionManager.sharedInstance().getWCloudDeviceManager();
    }

    /**
     * The field is set to the caller's map object itself, so later changes the caller makes to
     * that map show up in getDevices.
     */
    public void configMutableDevices(Map<String, WCloudDevice> mutableDevices) {
        devices = mutableDevices;
    }

    /**
     * Returns a new list, so callers can change it freely; its order follows the map's iteration
     * order, which a HashMap does not fix.
     */
    public List<WCloudDevice> getDevices() {
        return new ArrayList<>(devices.values());
    }

    public void addDeviceListener(WCloudDeviceListener listener) {
        listeners.add(listener);
    }

    /**
     * The properties of the given devices, from the message service's device shadows.
     */
    public void fetchDevicesPropertyStatus(List<WCloudDeviceRequestInfo> requestInfos, WCloudHttpCallback<WCloudListInfo<WCloudDeviceProperty>> callback) {
        // The request body is {"devices": [...]}, each item serialized with the device_id and
        // product_key field names.
        Map<String, Object> params = new HashMap<>();
        params.put("devices", requestInfos);
        // Only subscribeOn(io) is applied and there is no observeOn, so this method does not move
        // the callback onto the main thread.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MESSAGE).serverInstance
                .fetchDevicesStatus(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<WCloudDeviceProperty>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<WCloudDeviceProperty> data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }
}
