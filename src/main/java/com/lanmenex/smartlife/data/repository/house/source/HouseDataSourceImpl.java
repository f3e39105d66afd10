package com.lanmenex.smartlife.data.repository.house.source;

import android.app.Application;

import com.lanmenex.smartlife.sdk.family.WCloudHouseManager;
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
}
