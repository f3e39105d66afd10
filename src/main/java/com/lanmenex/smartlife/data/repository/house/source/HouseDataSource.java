package com.lanmenex.smartlife.data.repository.house.source;

import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.List;

public interface HouseDataSource {
    void fetchHouseList(WCloudHttpCallback<List<ArgHouseInfo>> callback);
}
