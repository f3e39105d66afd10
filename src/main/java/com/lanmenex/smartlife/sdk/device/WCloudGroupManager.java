/*
 * Wraps the group endpoints of the main user service. Each public method builds a request map or
 * path arguments, subscribes to the matching service call on the RxJava io scheduler, and passes
 * the outcome to the caller's WCloudHttpCallback through argHttpSuccessCallback or
 * argHttpFailureCallback. The class keeps no state, so calls are independent and need no fixed
 * order, though most take a group id that the server must already know. Each method returns before
 * its request completes, and no observeOn is applied, so callbacks are not moved back to the
 * calling thread here. None of the methods checks the callback for null, so a callback must always
 * be supplied.
 */
package com.lanmenex.smartlife.sdk.device;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备分组管理，通过该类，可将多个设备打包成设备组。通过该组可实现控制该组所有设备的功能；
 */
public class WCloudGroupManager {

    /**
     * 创建组对象。
     *
     * @param houseId          houseId 用于唯一标识一个家庭对象
     * @param groupName        设备分组名称
     * @param deviceList       设备实体列表
     * @param callback         接口回调对象，通过 {@link WCloudGroupInfo} 返回创建的设备组信息。
     */
    public void createGroup(int houseId, String groupName, List<WCloudDevice> deviceList, WCloudHttpCallback<WCloudGroupInfo> callback) {
        // Delegates with a null mesh MAC, which the full overload treats as empty and leaves out
        // of the request.
        createGroup(houseId, groupName, null, deviceList, callback);
    }

    /**
     * 创建组对象。
     *
     * @param houseId          houseId 用于唯一标识一个家庭对象
     * @param groupName        设备分组名称
     * @param meshMac          用来指定组网的中心节点，为空时不上传
     * @param deviceList       设备实体列表
     * @param callback         接口回调对象，通过 {@link WCloudGroupInfo} 返回创建的设备组信息。
     */
    public void createGroup(int houseId,
                            String groupName,
                            String meshMac,
                            List<WCloudDevice> deviceList,
                            WCloudHttpCallback<WCloudGroupInfo> callback) {
        // house_id and group_name are always put in the body; a null groupName is stored as a null
        // value rather than dropped.
        Map<String, Object> params = new HashMap<>();
        params.put("house_id", houseId);
        params.put("group_name", groupName);
        // TextUtils.isEmpty is true for both null and "", so either case leaves mesh_mac out
        // entirely instead of sending a blank value.
        if (!TextUtils.isEmpty(meshMac)) {
            params.put("mesh_mac", meshMac);
        }
        // A null list leaves the devices key out, while an empty list sends an empty array;
        // updateGroupDevices instead sends the key on every call.
        if (deviceList != null) {
            List<Map<String, String>> deviceParams = new ArrayList<>();
            // Each device becomes a two-entry map of device_id and product_key, in list order and
            // without removing duplicates. Devices A and B give [{device_id:A, product_key:…},
            // {device_id:B, product_key:…}].
            for (WCloudDevice dev : deviceList) {
                Map<String, String> devInfo = new HashMap<>();
                devInfo.put("device_id", dev.getDeviceId());
                devInfo.put("product_key", dev.getProductKey());
                deviceParams.add(devInfo);
            }
            params.put("devices", deviceParams);
        }
        // Subscribing starts the request on an io thread and returns at once, so the created group
        // info reaches the caller only through the callback.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.createGroup(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudGroupInfo>() {
                    @Override
                    public void onSuccess(WCloudGroupInfo groupInfo) {
                        callback.argHttpSuccessCallback(groupInfo);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 获取设备所属的设备组列表（包含组内设备列表）
     *
     * @param deviceId 设备id
     * @param callback {@link WCloudGroupInfo} 设备组列表，无数据时返回数据错误
     */
    public void fetchDeviceInGroups(String deviceId, WCloudHttpCallback<List<WCloudGroupInfo>> callback) {
        // Only the device id is sent; the reply comes in a list wrapper, and only its inner list
        // is handed on.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.fetchDeviceInGroups(deviceId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<WCloudGroupInfo>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<WCloudGroupInfo> groupListInfo) {
                        // On success, a null wrapper becomes a DATA_ERROR failure built from that
                        // enum's code and message, so callers never get a success with no data.
                        // The inner list is passed on exactly as getList returns it.
                        if (groupListInfo != null) {
                            callback.argHttpSuccessCallback(groupListInfo.getList());
                        } else {
                            WCloudHTTPError.ErrorType dataError = WCloudHTTPError.ErrorType.DATA_ERROR;
                            callback.argHttpFailureCallback(new WCloudHTTPError(dataError.getErrorCode(), dataError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 修改组名称
     *
     * @param groupId   已存在的group id
     * @param groupName 新的group name
     */
    public void updateGroupName(int groupId, String groupName, WCloudHttpCallback<Object> callback) {
        // Only group_name goes in the body; the group id is a separate argument of the service
        // call.
        Map<String, Object> params = new HashMap<>();
        params.put("group_name", groupName);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.updateGroupName(groupId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object objectWCloudResult) {
                        callback.argHttpSuccessCallback(objectWCloudResult);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 指定group id，更新组内设备列表
     *
     * @param groupId    已存在的group id
     * @param deviceList 分组要添加的设备列表，为空时上传空列表
     */
    public void updateGroupDevices(int groupId,
                                   List<WCloudGroupDevice> deviceList,
                                   WCloudHttpCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>();
        // A null list is sent as an empty devices list rather than being left out. The
        // WCloudGroupDevice objects go into the map as they are, not converted to id and
        // product-key maps as createGroup does.
        params.put("devices", deviceList != null ? deviceList : Collections.emptyList());
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.updateGroupDevices(groupId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object objectWCloudResult) {
                        callback.argHttpSuccessCallback(objectWCloudResult);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 指定group id，删除组对象
     *
     * @param groupId 已存在的group id
     */
    public void deleteGroup(int groupId, WCloudHttpCallback<Object> callback) {
        // Only the group id is sent, and the untyped success body is passed to the callback
        // unchanged.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.deleteGroup(groupId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object objectWCloudResult) {
                        callback.argHttpSuccessCallback(objectWCloudResult);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 指定groupId查询设备组内设备列表
     *
     * @param groupId 已存在的group id
     */
    public void fetchGroupDevices(int groupId, WCloudHttpCallback<WCloudGroupInfo> callback) {
        // The reply is a single WCloudGroupInfo delivered without unwrapping, unlike
        // fetchDeviceInGroups, which yields a list.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.fetchGroupDevices(groupId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudGroupInfo>() {
                    @Override
                    public void onSuccess(WCloudGroupInfo info) {
                        callback.argHttpSuccessCallback(info);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 退出组网
     *
     * @param groupId  已存在的group id
     * @param deviceId 指定退出组网对应设备的id
     */
    public void exitGroup(int groupId, String deviceId, WCloudHttpCallback<Object> callback) {
        // Unlike deleteGroup, this call also passes a device id, which names the single device
        // that leaves the group's network.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.exitGroup(groupId, deviceId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object objectWCloudResult) {
                        callback.argHttpSuccessCallback(objectWCloudResult);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 异步调用设备组控制
     */
    public void asyncGroupSendCommand(int groupId, Map<String, Object> cmdMap, WCloudHttpCallback<Object> callback) {
        // The fixed cmd_type 2 selects asynchronous execution under the groupSendCommand contract.
        groupSendCommand(groupId, 2, cmdMap, callback);
    }

    /**
     * 同步调用设备组控制
     */
    public void syncGroupSendCommand(int groupId, Map<String, Object> cmdMap, WCloudHttpCallback<Object> callback) {
        // The fixed cmd_type 1 selects synchronous execution.
        groupSendCommand(groupId, 1, cmdMap, callback);
    }

    /**
     * 通过group id，向该group内的所有设备发送相同命令
     *
     * @param groupId  已存在的group id
     * @param cmdType  执行方式：1 同步，2 异步
     * @param cmdParam 命令参数
     */
    public void groupSendCommand(int groupId, int cmdType, Map<String, Object> cmdParam, WCloudHttpCallback<Object> callback) {
        Map<String, Object> params = new HashMap<>();
        // cmdType is sent as given without a range check, so values other than 1 and 2 reach the
        // server unchanged.
        params.put("cmd_type", cmdType);
        // The command map is nested under payload as it is. For example, {"power":1} sent
        // asynchronously becomes {cmd_type:2, payload:{power:1}}, and a null map is stored as a
        // null payload.
        params.put("payload", cmdParam);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.groupSendCommand(groupId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object objectWCloudResult) {
                        callback.argHttpSuccessCallback(objectWCloudResult);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 根据产品key查询产品key列表，无数据时返回空列表
     */
    public void fetchGroupProductKeys(String productKey, WCloudHttpCallback<List<String>> callback) {
        new HashMap<String, Object>().put("product_key", productKey);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .fetchGroupProductKeys(productKey)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<String>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<String> stringWCloudListInfo) {
                        // Unlike fetchDeviceInGroups, a null wrapper here counts as success with
                        // Collections.emptyList, which is immutable, so a caller that adds to the
                        // result must copy it first.
                        callback.argHttpSuccessCallback(stringWCloudListInfo == null ? Collections.<String>emptyList() : stringWCloudListInfo.getList());
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }
}
