/*
 * Wraps the room endpoints of the main user-service client: listing rooms with their devices,
 * creating, deleting and renaming rooms, reordering them, and moving a device to another room.
 * Each public method builds its parameters, subscribes the request on the RxJava io scheduler and
 * passes BaseObserver's success value or error to the caller's callback. The class keeps no
 * instance fields, so one manager can serve any number of calls. Only the room-list call writes
 * shared state: after each successful fetch it replaces the session's device map.
 */
package com.lanmenex.smartlife.sdk.family;

import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;
import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomOrderInfo;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager for operate room
 */
public class WCloudRoomManager {

    /**
     * Returns a new manager on every call rather than a shared one; because the class holds no
     * fields, separate instances behave the same.
     */
    public static WCloudRoomManager initialize() {
        return new WCloudRoomManager();
    }

    /**
     *  fetch room list and device list for room from API server
     * @param houseId  id of Home
     * @param callback result callback
     */
    public void fetchHouseRoomListAndDeives(String houseId, WCloudHttpCallback<WCloudRoomInfoList> callback) {
        // A null callback ends the call here with no request sent, and every method in this class
        // repeats this guard.
        if (callback == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);

        // Only houseId is passed to roomList. No observeOn is applied here, so nothing in this
        // method moves delivery back to the caller's thread.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.roomList(houseId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudRoomInfoList>() {
                    // The callback is notified before the session cache is rebuilt, so code inside
                    // the callback that reads the session's devices still sees the previous map.
                    @Override
                    public void onSuccess(WCloudRoomInfoList roomInfoList) {
                        callback.argHttpSuccessCallback(roomInfoList);
                        HashMap<String, WCloudDevice> argDevices = new HashMap<>();
                        // Flattens every room's devices into one map keyed by device id. Rooms
                        // whose device list is null are skipped, and a device id seen twice keeps
                        // the later room's entry. For example, if room A holds d1 and d2 and room
                        // B holds d2, the map is d1 from A and d2 from B.
                        for (WCloudRoomInfoList.WCloudRoomInfo info : roomInfoList.getRoomList()) {
                            if (info.getDeviceList() != null) {
                                for (WCloudDevice device : info.getDeviceList()) {
                                    argDevices.put(device.getDeviceId(), device);
                                }
                            }
                        }
                        // Hands the whole map to the session. This runs only after a successful
                        // fetch, so a failure leaves the session's devices as they were.
                        WCloudSessionManager.sharedInstance().configMutableDevices(argDevices);
                    }

                    // On failure the error is only forwarded and nothing in the session is
                    // touched.
                    @Override
                    public void onFailure(WCloudHTTPError ArgHTTPError) {
                        callback.argHttpFailureCallback(ArgHTTPError);
                    }
                });
    }

    /**
     * create new a room
     *
     * @param houseId  id of home
     * @param name     name of roowm
     * @param callback result callback
     */
    public void createNewRoom(String houseId, String name, WCloudHttpCallback<WCloudRoomInfoList.WCloudRoomInfo> callback) {
        if (callback == null) {
            return;
        }

        // The new room's name goes in the body, while houseId is passed to createNewRoom as a
        // separate argument.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);

        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.createNewRoom(houseId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudRoomInfoList.WCloudRoomInfo>() {
                    @Override
                    public void onSuccess(WCloudRoomInfoList.WCloudRoomInfo roomInfo) {
                        // Success delivers the created room as parsed from the server response.
                        callback.argHttpSuccessCallback(roomInfo);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * delete a room
     *
     * @param roomId   id of room
     * @param callback result callback
     */
    public void deleteRoom(String roomId, WCloudHttpCallback<Object> callback) {

        if (callback == null) {
            return;
        }

        // roomId is the only input, and the server's result is passed through as an untyped
        // Object.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.deleteRoom(roomId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * modify name of room
     *
     * @param roomId   id of room
     * @param name     new name of room
     * @param callback result callback
     */
    public void modifyRoomName(String roomId, String name, WCloudHttpCallback<Object> callback) {

        if (callback == null) {
            return;
        }

        // Only the new name is sent in the body; roomId identifies the room as a separate
        // argument.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.roomModify(roomId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * change display sort of room , just for current user
     *
     * @param houseId    id of home
     * @param sortedList list of sorted rooms
     * @param callback   result callback
     */
    public void modifyRoomSort(String houseId, String sortedList, WCloudHttpCallback<Object> callback) {

        if (callback == null) {
            return;
        }

        // type is fixed to the string "0", and sortedList is sent unchanged as jsonSortArray, so
        // the caller must supply it already serialized.
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("type", "0");
        params.put("jsonSortArray", sortedList);

        // The endpoint path string is supplied here as an argument to modifyRoomSort.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .modifyRoomSort("/api/app/custom/sort", params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * update room of devices
     *
     * @param deviceId id of device
     * @param roomId   id of room
     * @param callback result callback
     */
    public void updateDeviceRoom(String deviceId, int roomId, WCloudHttpCallback callback) {

        if (callback == null) {
            return;
        }

        // deviceId is sent under the key devices and roomId as an int under room_id.
        Map<String, Object> params = new HashMap<>();
        params.put("devices", deviceId);
        params.put("room_id", roomId);

        // callback is a raw WCloudHttpCallback, so the result reaches it unchecked as an Object.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .updateDeviceHouseRoom(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * modify order of room on home page
     *
     * @param list     list whitch order information of room
     * @param callback result callback
     */
    public void modifyRoomOrder(List<WCloudRoomOrderInfo> list, WCloudHttpCallback callback) {

        if (callback == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The order list is placed whole under the key list. No house or room id is added
        // alongside it.
        params.put("list", list);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .modifyRoomOrder(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }
}
