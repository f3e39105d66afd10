/*
 * Implements HouseDataSource by forwarding each call to the SDK's house manager, obtained through
 * WCloudHouseManager.initialize() on every call, and passing the caller's callback straight
 * through so results and errors arrive unchanged.
 */
package com.lanmenex.smartlife.data.repository.house.source;

import android.app.Application;

import com.lanmenex.smartlife.sdk.family.WCloudHouseManager;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseDetail;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.List;

public class HouseDataSourceImpl implements HouseDataSource {
    private final Application mApplication;

    public HouseDataSourceImpl(Application application) {
        mApplication = application;
    }

    @Override
    public void fetchHouseList(WCloudHttpCallback<List<ArgHouseInfo>> callback) {
        WCloudHouseManager.initialize().fetchHouseList(callback);
    }

    @Override
    public void fetchHouseDetail(int houseId, WCloudHttpCallback<ArgHouseDetail> callback) {
        // The SDK takes house ids as strings, so the int id is converted with String.valueOf, e.g.
        // 12 becomes "12"; the other id-taking methods do the same.
        WCloudHouseManager.initialize().fetchHouseDetailInfo(String.valueOf(houseId), callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void modifyHouseName(int houseId, String name, WCloudHttpCallback<ArgHouseInfo> callback) {
        // The SDK expects the new name before the id, the reverse of this interface's order;
        // modifyHouseAddr below takes its arguments the same way.
        WCloudHouseManager.initialize().modifyHouseName(name, String.valueOf(houseId), callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void modifyHouseAddress(int houseId, String address, WCloudHttpCallback<ArgHouseInfo> callback) {
        WCloudHouseManager.initialize().modifyHouseAddr(address, String.valueOf(houseId), callback);
    }

    @Override
    public void deleteHouse(int houseId, WCloudHttpCallback<Object> callback) {
        WCloudHouseManager.initialize().deleteHouse(String.valueOf(houseId), callback);
    }

    @Override
    public void createNewHouse(String name, String address, List<String> rooms, WCloudHttpCallback<ArgHouseInfo> callback) {
        WCloudHouseManager.initialize().createNewHouse(name, address, rooms, callback);
    }
}
