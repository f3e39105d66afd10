/*
 * Builds parameter maps for sharing houses, rooms, devices and groups, for removing or renaming
 * share members, and for fetching or redeeming share codes. Each map goes to the user service
 * client on the MAIN port, and the result is passed straight to the caller's WCloudHttpCallback
 * through a BaseObserver. Every public method that sends a request returns at once, with no
 * request and no callback, when the callback is null. The username-based share methods also return
 * early when username is empty. The short shareDevice, shareHouse, shareRoom and shareGroup differ
 * only in the id key they add, and all of them go through the private share helper.
 */
package com.lanmenex.smartlife.sdk.share;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.share.entity.WCloudDeviceShareCode;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享管理
 */

public class WCloudShareManager {


    /**
     * Only HOUSE_SHARE puts houseId into the map. The room and device branches add their own key
     * without it, and a null or other shareType matches no branch, so only username is sent. This
     * request goes to addHouseShareUser, not to the share endpoint.
     */
    public void createHouseShareQR(String houseId, WCloudShareType shareType, String username, WCloudHttpCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        if (shareType == WCloudShareType.HOUSE_SHARE) {
            params.put("house_id", houseId);
        } else if (shareType == WCloudShareType.ROOM_SHARE) {
            params.put("room_id", "");
        } else if (shareType == WCloudShareType.DEVICE_SHARE) {
            params.put("device_id", "");
        }
        // Username is added unconditionally, even when null or empty, unlike the share methods
        // below, which return early on an empty username.
        params.put("username", username);
        // subscribeOn moves the request onto RxJava's IO scheduler, so this method returns before
        // the response arrives. The outcome reaches the caller only through the callback, and no
        // observeOn is applied in this chain.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .addHouseShareUser(params)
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

    public void shareHouse(String houseId, WCloudHttpCallback<Object> callback) {

    }

    // 移除房屋下某个子用户
    public void removeHouseShareUser(String houseId,String phone,WCloudHttpCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // These keys are camelCase (houseId, phone), unlike the snake_case house_id used by the
        // other requests in this class, and the endpoint path is passed in explicitly rather than
        // fixed by the client method.
        map.put("houseId", houseId);
        map.put("phone",phone);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .removeHouseShareUser("/api/oem_app/house/user/delete",map)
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

    /**
     * 分享设备
     * @param houseId
     * @param roomId
     * @param deviceId
     * @param nickname 子用户名称
     * @param username 子用户账号
     */
    public void shareDevice(
            int houseId,
            int roomId,
            String deviceId,
            String nickname,
            String username,
            WCloudHttpCallback<Object> callback) {
        // Only the callback and username are required. The other arguments are optional and are
        // checked below.
        if (callback == null || TextUtils.isEmpty(username)) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        // Zero ids and empty strings count as absent and are left out of the map. For example,
        // houseId 0, roomId 5, deviceId "d1" and nickname null give the map {username, device_id:
        // "d1", room_id: 5}.
        if (houseId != 0) {
            map.put("house_id", houseId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("device_id", deviceId);
        }
        if (roomId != 0) {
            map.put("room_id", roomId);
        }
        if (!TextUtils.isEmpty(nickname)) {
            map.put("share_nickname", nickname);
        }
        // This makes the same share request as the private share helper, inline, so this overload
        // can send any mix of house, room, device and nickname.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .share(map)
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

    /**
     * 要分享的设备
     * @param deviceId
     * @param username
     * @param callback
     */
    public void shareDevice(String deviceId, String username, WCloudHttpCallback<Object> callback) {
        if (callback == null || TextUtils.isEmpty(username)) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        // deviceId is put as given, even if null or empty, unlike the longer overload, which drops
        // an empty deviceId.
        map.put("device_id", deviceId);
        share(map, callback);
    }

    /**
     * 分享房屋
     * @param houseId
     * @param username
     * @param callback
     */
    public void shareHouse(int houseId, String username, WCloudHttpCallback<Object> callback) {
        if (callback == null || TextUtils.isEmpty(username)) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        // houseId is sent even when it is 0, whereas the full shareDevice overload omits a zero
        // house id.
        map.put("house_id", houseId);
        share(map, callback);
    }

    /**
     * 分享房间
     * @param roomId
     * @param username
     * @param callback
     */
    public void shareRoom(int roomId, String username, WCloudHttpCallback<Object> callback) {
        if (callback == null || TextUtils.isEmpty(username)) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        // roomId is sent even when it is 0, in contrast to the zero check in the full shareDevice
        // overload.
        map.put("room_id", roomId);
        share(map, callback);
    }

    public void updateShareMemberNickName(String nickName, String username, int houseId, WCloudHttpCallback<Object> callback) {
        // Only username is required here. nickName is put even when null, and houseId is put even
        // when it is 0.
        if (callback == null || TextUtils.isEmpty(username)) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("share_nickname", nickName);
        map.put("house_id", houseId);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .updateShareMemberNickName(map)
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

    /**
     * 分享信息
     * @param map
     * @param callback
     */
    private void share(Map<String, Object> map, WCloudHttpCallback<Object> callback) {
        // The callback must be non-null, because this helper does not check it. Each public caller
        // returns before reaching here when the callback is null.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .share(map)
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

    //获取设备分享码
    public void fetchDeviceShareCode(int houseId, String deviceId, WCloudHttpCallback<WCloudDeviceShareCode> callback) {
        if (callback == null) {
            return;
        }
        // Both ids are optional, so houseId 0 with an empty deviceId still sends a request, with
        // an empty map.
        final Map<String, Object> map = new HashMap<>();
        if (houseId != 0) {
            map.put("house_id", houseId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("device_id", deviceId);
        }
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .fetchDeviceShareCode(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudDeviceShareCode>() {
                    @Override
                    public void onSuccess(WCloudDeviceShareCode bean) {
                        callback.argHttpSuccessCallback(bean);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    //用户使用分享码进行设备分享
    public void deviceShareByCode(String shareCode, WCloudHttpCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        // shareCode is sent as given, with no empty or null check, and only the callback is
        // validated.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .deviceShareByCode(shareCode)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>(){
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

    //分享群组
    public void shareGroup(String username, int groupId, WCloudHttpCallback<Object> callback) {
        if (callback == null || TextUtils.isEmpty(username)) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        // Like the house and room variants, groupId is sent even when it is 0.
        map.put("group_id", groupId);
        share(map, callback);
    }

    //获取群组的分享码
    public void fetchGroupShareCode(int groupId, WCloudHttpCallback<WCloudDeviceShareCode> callback) {
        if (callback == null) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("group_id", groupId);
        // This reuses the device share-code endpoint, keyed by group_id instead of house_id or
        // device_id, and returns the same WCloudDeviceShareCode type.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .fetchDeviceShareCode(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudDeviceShareCode>() {
                    @Override
                    public void onSuccess(WCloudDeviceShareCode bean) {
                        callback.argHttpSuccessCallback(bean);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    public void createHouseShareQR(String houseId, WCloudHttpCallback<Object> callback) {

    }
}
