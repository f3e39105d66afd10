/*
 * Declares the cloud operations on houses: listing them, reading one house's detail, renaming,
 * changing its address, deleting and creating, each answering asynchronously through a
 * WCloudHttpCallback.
 */
package com.lanmenex.smartlife.data.repository.house.source;

import com.lanmenex.smartlife.sdk.family.entity.ArgHouseDetail;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.List;

/**
 * Houses are addressed by int id here; the implementation turns ids into strings for the SDK.
 */
public interface HouseDataSource {
    void fetchHouseList(WCloudHttpCallback<List<ArgHouseInfo>> callback);

    void fetchHouseDetail(int houseId, WCloudHttpCallback<ArgHouseDetail> callback);

    void modifyHouseName(int houseId, String name, WCloudHttpCallback<ArgHouseInfo> callback);

    void modifyHouseAddress(int houseId, String address, WCloudHttpCallback<ArgHouseInfo> callback);

    void deleteHouse(int houseId, WCloudHttpCallback<Object> callback);

    void createNewHouse(String name, String address, List<String> rooms, WCloudHttpCallback<ArgHouseInfo> callback);
}
