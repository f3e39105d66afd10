/*
 * Declares the remote device operations that DeviceRepository forwards to: binding and unbinding,
 * moving, renaming and sharing devices, reading properties, status and pairing tokens, sending
 * commands, camera alert and cloud storage queries, and timers. Results come back through one of
 * two callback styles: OnViewStateCallback, which carries a ViewState of success or error, or
 * WCloudHttpCallback.
 */
package com.lanmenex.smartlife.data.repository.device.source;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceRegistration;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudBackInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnDailyCount;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBindResult;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudParingToken;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.List;
import java.util.Map;

public interface DeviceDataSource {
    /**
     * The success value is the WCloudDevice created from deviceParam.
     */
    void bindDevice(WCloudCreateDevice deviceParam, OnViewStateCallback<WCloudDevice> callback);
    /**
     * Unbinds by entity; the overload below takes only the id.
     */
    void unbindDevice(DeviceDetail device, OnViewStateCallback<Object> callback);
    void unbindDevice(String deviceId, OnViewStateCallback<Object> callback);
    /**
     * Moves every device in the list to one room and reports a single result for the whole batch.
     */
    void modifyDeviceRoom(List<DeviceDetail> deviceList, RoomDetail roomDetail,
                          OnViewStateCallback<Object> callback);
    /**
     * Returns the device's basic info after the rename.
     */
    void modifyDeviceName(DeviceDetail device, String newName,
                          OnViewStateCallback<WCloudDeviceBasicInfo> callback);
    void shareDeviceByAccount(String deviceId, String account, OnViewStateCallback<Object> callback);
    /**
     * Produces the share code as a String; shareDeviceByShareCode below takes a code in the same
     * form.
     */
    void fetchDeviceShareCode(String deviceId, OnViewStateCallback<String> callback);
    void shareDeviceByShareCode(String shareCode, WCloudHttpCallback<Object> callback);
    /**
     * The success value is the WCloudDevice added through the share code.
     */
    void addVirtualDeviceByShareCode(String shareCode, WCloudHttpCallback<WCloudDevice> callback);
    void fetchDeviceBasicInfo(String deviceId, OnViewStateCallback<WCloudDeviceBasicInfo> callback);
    /**
     * Each returned property carries a device_id, a dp_status map and an online status, which
     * DeviceRepository checks against the database.
     */
    void fetchDeviceProperties(List<WCloudDeviceRequestInfo> devices, OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>> callback);
    /**
     * The params carry the device id, the value map and, where set, a product key.
     */
    void sendCommand(WCloudDeviceRegistration.CommandParams command, WCloudHttpCallback<Object> callback);
    void fetchDeviceStatus(String productKey, String deviceId, String scope,
                           WCloudHttpCallback<WCloudDeviceStatus> callback);
    void fetchDeviceParingToken(String productKey, String deviceId, String scope,
                                WCloudHttpCallback<WCloudParingToken> callback);
    /**
     * Reports whether the device is bound in the cloud, as a WCloudDeviceBindResult.
     */
    void checkDeviceInCloud(String deviceId, WCloudHttpCallback<WCloudDeviceBindResult> callback);
    /**
     * Takes an HTTP callback, so DeviceRepository adapts its view-state callback with
     * createCallback.
     */
    void shareGroupByAccount(int groupId, String account, WCloudHttpCallback<Object> callback);
    void fetchCameraWarnInfo(String deviceId, Map<String, Object> warnInfo,
                             OnViewStateCallback<WCloudCameraWarnInfo> callback);
    void fetchCameraCloudBackInfo(Map<String, Object> values,
                                  OnViewStateCallback<WCloudCameraCloudBackInfo> callback);
    /**
     * Daily alert counts for one camera, filtered by the values map.
     */
    void getCameraWarnDailyNum(String deviceId,
                               Map<String, Object> values,
                               WCloudHttpCallback<WCloudCameraWarnDailyCount> callback);
    void getCameraCloudStatus(String deviceId,
                              OnViewStateCallback<WCloudCameraCloudStatus> callback);
    /**
     * The values map carries the request fields for enabling cloud storage.
     */
    void openCameraCloud(Map<String, Object> values,
                         OnViewStateCallback<Object> callback);
    /**
     * The timer methods take view-state callbacks here, while DeviceRepository's timer methods
     * take HTTP callbacks and call WCloudDevice.
     */
    void handleTimer(String timerId,
                     OnViewStateCallback<Object> callback);
    void fetchTimerList(String deviceId, OnViewStateCallback<Object> callback);
}
