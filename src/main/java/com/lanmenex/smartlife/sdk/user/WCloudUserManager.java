/*
 * Fetches the user's shared and accepted devices and removes a member from a shared house, device
 * or group. Each delete method puts username and one id key into a map and hands it to a private
 * helper that calls deleteShareUser. Every request is subscribed on RxJava's IO scheduler and
 * reports through the caller's callback. The public methods return without a request when that
 * callback is null.
 */
package com.lanmenex.smartlife.sdk.user;

import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WCloudUserManager {

    /**
     * 获取我分享的和接受的设备
     */
    public void fetchMyShareAndAcceptDevices(WCloudHttpCallback<WCloudUserShareAndAcceptPlus> callback) {
        if (callback == null) {
            return;
        }
        // The request takes no parameters, and the WCloudUserShareAndAcceptPlus result is passed
        // to the callback unchanged.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .fetchMyShareAndAcceptDevices()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudUserShareAndAcceptPlus>() {
                    @Override
                    public void onSuccess(WCloudUserShareAndAcceptPlus bean) {
                        callback.argHttpSuccessCallback(bean);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 删除共享用户
     *
     * @param houseId
     * @param username
     */
    public void deleteShareUser(String username, int houseId, WCloudHttpCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        // Neither username nor houseId is checked, so an empty username or a house id of 0 is
        // still sent.
        map.put("username", username);
        map.put("house_id", houseId);//房屋共享ID
        deleteShareUser(map, callback);
    }

    /**
     * 删除共设备下的用户
     *
     * @param username
     * @param deviceId
     * @param callback
     */
    public void deleteShareDevice(String username, String deviceId, WCloudHttpCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        // deviceId goes in as given, even if null, because only the callback is validated.
        map.put("device_id", deviceId);//设备共享ID
        deleteShareUser(map, callback);
    }

    /**
     * 删除共享群组下的用户
     *
     * @param username
     * @param groupId
     * @param callback
     */
    public void deleteShareDeviceGroup(String username, int groupId, WCloudHttpCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("group_id", groupId);//群组共享ID
        deleteShareUser(map, callback);
    }

    /**
     * The single id key in the map (house_id, device_id or group_id) is what tells these three
     * deletions apart. The callback must be non-null, since only the public callers check it.
     */
    private void deleteShareUser(Map<String, Object> map, WCloudHttpCallback<Object> callback) {
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .deleteShareUser(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        callback.argHttpSuccessCallback(bean);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }
}
