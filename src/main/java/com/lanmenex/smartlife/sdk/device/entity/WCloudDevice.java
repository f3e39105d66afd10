/*
 * A device as parsed from room lists and bind responses, plus the requests about that device. Each
 * request builds a CommonService for the main or message port, then runs the Observable through
 * call, which subscribes on the io scheduler and passes the result or the error to the caller's
 * callback. modifyDeviceInfo and fetchDeviceBasicInfo use this object's deviceId. The camera
 * methods that take a deviceId parameter send that value instead. Timer requests go to the message
 * port, and the others go to the main port.
 */
package com.lanmenex.smartlife.sdk.device.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;
import com.lanmenex.smartlife.sdk.network.service.CommonService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * A cloud device (as listed in a room or returned by a bind), and the per-device requests.
 * product_id is the device type; online is "1" when online.
 */
public class WCloudDevice {
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_name")
    private String name;
    @SerializedName("product_key")
    private String productKey;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("gateway_id")
    private String gatewayId;
    /**
     * This is an int here, while the device id is a string.
     */
    @SerializedName("room_id")
    private int roomId;
    @SerializedName("room_name")
    private String roomName;
    @SerializedName("owner_id")
    private String ownerId;
    /**
     * The online state is a string, not a boolean, and setOnline writes the same form.
     */
    private String online;
    private String mac;
    private String model;
    private String icon;
    /**
     * is_master maps to a boolean; when the key is missing, Gson leaves it false.
     */
    @SerializedName("is_master")
    private boolean master;
    @SerializedName("bind_time")
    private long bindTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isMaster() {
        return master;
    }

    public long getBindTime() {
        return bindTime;
    }

    /**
     * A client is looked up for every request; nothing is cached in this class.
     */
    private static CommonService service(WCloudHTTPClient.ServerPort port) {
        return WCloudHTTPClient.userServiceClient(port).serverInstance;
    }

    /**
     * All device requests share this helper. It subscribes at once, so the request starts when the
     * method is called, and it relays exactly one of the two callback methods according to what
     * BaseObserver reports.
     */
    private static <T> void call(Observable<BaseResponse<T>> request, WCloudHttpCallback<T> callback) {
        request.subscribeOn(Schedulers.io()).subscribe(new BaseObserver<T>() {
            @Override
            public void onSuccess(T data) {
                callback.argHttpSuccessCallback(data);
            }

            @Override
            public void onFailure(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    /**
     * Renames this device (by its deviceId).
     */
    public void modifyDeviceInfo(String name, WCloudHttpCallback<WCloudDeviceBasicInfo> callback) {
        // Both keys use the server's snake_case names, and device_id comes from this object, not
        // from the new name.
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("device_name", name);
        call(service(WCloudHTTPClient.ServerPort.MAIN).modifyDeviceInfo(params), callback);
    }

    public void fetchDeviceBasicInfo(WCloudHttpCallback<WCloudDeviceBasicInfo> callback) {
        call(service(WCloudHTTPClient.ServerPort.MAIN).fetchDeviceBasicInfo(deviceId), callback);
    }

    /**
     * The deviceId parameter shadows the field, so the id that is sent is the one passed in, even
     * when it differs from this device's own id.
     */
    public void fetchCameraWarnInfo(String deviceId, Map<String, Object> params, WCloudHttpCallback<WCloudCameraWarnInfo> callback) {
        call(service(WCloudHTTPClient.ServerPort.MAIN).fetchCameraWarnInfo(deviceId, params), callback);
    }

    public void fetchCameraCloudBackInfo(Map<String, Object> params, WCloudHttpCallback<WCloudCameraCloudBackInfo> callback) {
        call(service(WCloudHTTPClient.ServerPort.MAIN).fetchCameraCloudBackInfo(params), callback);
    }

    public void getCameraWarnDailyNum(String deviceId, Map<String, Object> params, WCloudHttpCallback<WCloudCameraWarnDailyCount> callback) {
        call(service(WCloudHTTPClient.ServerPort.MAIN).getCameraWarnDailyNum(deviceId, params), callback);
    }

    /**
     * The parameter is sent, not this device's field.
     */
    public void getCameraCloudStatus(String deviceId, WCloudHttpCallback<WCloudCameraCloudStatus> callback) {
        call(service(WCloudHTTPClient.ServerPort.MAIN).getCameraCloudStatus(deviceId), callback);
    }

    public void openCameraCloud(Map<String, Object> params, WCloudHttpCallback<Object> callback) {
        call(service(WCloudHTTPClient.ServerPort.MAIN).openCameraCloud(params), callback);
    }

    /**
     * Adds, edits, switches or deletes a timer; timer is the request as JSON text (from the
     * device panel). Timers live on the message service.
     */
    public void handleTimer(String timer, WCloudHttpCallback<Object> callback) {
        // Gson turns the JSON text into a map whose numbers become Double; for example, {"id":3}
        // gives id = 3.0.
        Map<String, Object> params;
        // Malformed JSON makes Gson throw a RuntimeException, and that case joins the null case
        // below.
        try {
            params = new Gson().fromJson(timer, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            params = null;
        }
        // Null input parses to null, and so does a failed parse; both report DATA_ERROR through
        // the callback and send no request.
        if (params == null) {
            WCloudHTTPError.ErrorType error = WCloudHTTPError.ErrorType.DATA_ERROR;
            callback.argHttpFailureCallback(new WCloudHTTPError(error.getErrorCode(), error.getErrorMsg()));
            return;
        }
        call(service(WCloudHTTPClient.ServerPort.MESSAGE).handleTimer(params), callback);
    }

    /**
     * The deviceId parameter is used here, not this device's field.
     */
    public void fetchTimerList(String deviceId, WCloudHttpCallback<Object> callback) {
        call(service(WCloudHTTPClient.ServerPort.MESSAGE).fetchTimerList(deviceId), callback);
    }
}
