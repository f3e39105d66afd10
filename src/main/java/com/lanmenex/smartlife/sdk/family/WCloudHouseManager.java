/*
 * Wraps the house endpoints of the main user service. Each request method first returns if the
 * callback is null, then builds its parameters, subscribes to the matching service call on the
 * RxJava io scheduler, and forwards the result or WCloudHTTPError to the callback. Instances come
 * from initialize, which creates a fresh object each time and holds no fields, so any instance
 * works for any house and calls can be made in any order. Two calls pass an explicit API path
 * string to the service. The two modify methods share one update call and differ only in which
 * field they put in the body.
 */
package com.lanmenex.smartlife.sdk.family;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.family.entity.ArgFrequentDevice;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseDetail;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭管理器，实现家庭的初始化、添加、删除、查询及修改等功能。
 */

public class WCloudHouseManager {
    /**
     * This is a factory, not a singleton: every call returns a new instance with no state.
     */
    public static WCloudHouseManager initialize() {
        return new WCloudHouseManager();
    }

    /**
     * 按手机号初始化家庭
     */
    public void initNewHouse(String mobile, WCloudHttpCallback<Object> callback) {
        // With no callback the request is never sent, so the house is not initialised either.
        if (callback == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // The endpoint path is passed explicitly, and the number goes in the body under mobile; a
        // null mobile is stored as a null value.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.initNewHouse("/api/oem_app/house/init", map)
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
     * 获取当前用户已绑定的家庭列表
     */
    public void fetchHouseList(WCloudHttpCallback<List<ArgHouseInfo>> callback) {
        if (callback == null) return;
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.fetchHouseList()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudListInfo<ArgHouseInfo>>() {
                    @Override
                    public void onSuccess(WCloudListInfo<ArgHouseInfo> listWCloudListInfo) {
                        // Only the wrapper's inner list is delivered to the caller.
                        callback.argHttpSuccessCallback(listWCloudListInfo.getList());
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 获取指定house id家庭下的详细信息
     */
    public void fetchHouseDetailInfo(String houseId, WCloudHttpCallback<ArgHouseDetail> callback) {
        if (callback == null) return;
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.fetchHouseDetailInfo(houseId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgHouseDetail>() {
                    @Override
                    public void onSuccess(ArgHouseDetail houseDetail) {
                        callback.argHttpSuccessCallback(houseDetail);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 新增家庭
     *
     * @param houseName   用户输入的家庭名字
     * @param houseAddr   输入的家庭详细地址
     */
    public void createNewHouse(String houseName, String houseAddr, WCloudHttpCallback<ArgHouseInfo> callback) {
        // Delegates with a null room list, which the full overload turns into an empty room_list
        // string.
        createNewHouse(houseName, houseAddr, null, callback);
    }

    /**
     * 新增家庭
     *
     * @param houseName   用户输入的家庭名字
     * @param houseAddr   输入的家庭详细地址
     * @param roomList    初始的房间列表
     */
    public void createNewHouse(String houseName, String houseAddr, List<String> roomList, WCloudHttpCallback<ArgHouseInfo> callback) {
        if (callback == null) return;
        // Replacing null with an empty list lets the join loop run zero times instead of throwing.
        if (roomList == null) {
            roomList = Collections.emptyList();
        }
        StringBuilder sb = new StringBuilder();
        int len = roomList.size();
        // Joins the names with commas and no trailing separator. ["Kitchen", "Bedroom"] gives
        // "Kitchen,Bedroom", one name gives just that name, and an empty list gives "". A null
        // element is appended as the text null.
        for (int i = 0; i < len; i++) {
            sb.append(roomList.get(i));
            if (i < (len - 1)) {
                sb.append(",");
            }
        }
        // room_list is put in the body even when it is empty, so the key is present on every call.
        Map<String, Object> params = new HashMap<>();
        params.put("name", houseName);
        params.put("address", houseAddr);
        params.put("room_list", sb.toString());        //逗号分隔的多个房间名称
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.createNewHouse(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgHouseInfo>() {
                    @Override
                    public void onSuccess(ArgHouseInfo argHouseInfo) {
                        callback.argHttpSuccessCallback(argHouseInfo);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 指定house id删除对应的家庭
     */
    public void deleteHouse(String houseId, WCloudHttpCallback<Object> callback) {
        // A null callback skips the request entirely, so nothing is deleted.
        if (callback == null) return;
        new HashMap<String, Object>().put("houseId", houseId);
        // The id goes straight to the service call, and the untyped success value is passed
        // through unchanged.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.deleteHouse(houseId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object aBoolean) {
                        callback.argHttpSuccessCallback(aBoolean);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 修改指定家庭的名称，名称为空时不上传
     */
    public void modifyHouseName(String houseName, String houseId, WCloudHttpCallback callback) {
        if (callback == null) return;
        Map<String, Object> params = new HashMap<>();
        // A null or empty name leaves the map empty, and the update request is still sent with no
        // fields rather than skipped.
        if (!TextUtils.isEmpty(houseName)) {
            params.put("name", houseName);
        }
        // The raw WCloudHttpCallback type lets the ArgHouseInfo result through without a generic
        // check. Name and address share this modifyHouseInfo call, so changing both through these
        // methods takes two requests.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.modifyHouseInfo(houseId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgHouseInfo>() {
                    @Override
                    public void onSuccess(ArgHouseInfo argHouseInfo) {
                        callback.argHttpSuccessCallback(argHouseInfo);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 修改指定家庭的地址信息，地址为空时不上传
     */
    public void modifyHouseAddr(String houseAddr, String houseId, WCloudHttpCallback callback) {
        if (callback == null) return;
        Map<String, Object> params = new HashMap<>();
        // The same rule applies as for the name: an empty address still sends an update request
        // with an empty body.
        if (!TextUtils.isEmpty(houseAddr)) {
            params.put("address", houseAddr);
        }
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.modifyHouseInfo(houseId, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgHouseInfo>() {
                    @Override
                    public void onSuccess(ArgHouseInfo argHouseInfo) {
                        callback.argHttpSuccessCallback(argHouseInfo);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * 获取指定家庭下的常用设备
     */
    public void getFrequentlyUsedDevice(String houseId, WCloudHttpCallback<List<ArgFrequentDevice>> callback) {
        if (callback == null) return;
        Map<String, Object> params = new HashMap<>();
        // This key is camelCase houseId, unlike the snake_case keys of the other calls, and it is
        // sent with an explicit list path.
        params.put("houseId", houseId);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance.frequentlyUsedDevice("/api/oem_app/show/frequentlyUsedDevice/list", params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ArgFrequentDevice>>() {
                    // The reply is a bare list, not a WCloudListInfo wrapper, so it is forwarded
                    // directly.
                    @Override
                    public void onSuccess(List<ArgFrequentDevice> argFrequentDevices) {
                        callback.argHttpSuccessCallback(argFrequentDevices);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * Being a non-static inner class, an instance of it can only be created through an enclosing
     * WCloudHouseManager; it just stores a name, an address and a list of strings.
     */
    public class Test {
        String name;
        String address;
        List<String> demo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<String> getDemo() {
            return demo;
        }

        public void setDemo(List<String> demo) {
            this.demo = demo;
        }
    }
}
