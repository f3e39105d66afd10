/*
 * Implements ProductDataSource by delegating every call to WCloudProductManager.initialize() and
 * handing the caller's callback to the SDK unchanged, so what the SDK reports, and how often,
 * reaches the repository as is.
 */
package com.lanmenex.smartlife.data.repository.product.source;

import android.app.Application;

import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.WCloudProductManager;
import com.lanmenex.smartlife.sdk.product.entity.ArgProductInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductGuide;

import java.util.List;

public class ProductDataSourceImpl implements ProductDataSource {
    /**
     * Held only for fetchProductList, the single SDK call here that takes an application context.
     */
    private final Application mApplication;

    public ProductDataSourceImpl(Application application) {
        mApplication = application;
    }

    /** May report twice: a cached list first, then the cloud's. */
    @Override
    public void fetchProductList(WCloudHttpCallback<List<ArgProductInfo>> callback) {
        // The two null arguments are passed as given; callers have no way to supply values for
        // them through this interface.
        WCloudProductManager.initialize().fetchProductList(mApplication, null, null, callback);
    }

    @Override
    public void fetchProductGuide(String productKey, WCloudHttpCallback<List<WCloudProductGuide>> callback) {
        // No argument conversion happens here, unlike the house and room sources, which turn int
        // ids into strings.
        WCloudProductManager.initialize().fetchProductGuide(productKey, callback);
    }

    @Override
    public void fetchInfoByProductKey(String productKeys, WCloudHttpCallback<WCloudArrayProductSimpleInfo> callback) {
        WCloudProductManager.initialize().fetchInfoByProductKey(productKeys, callback);
    }

    @Override
    public void fetchVoiceSkills(String appId, WCloudHttpCallback<List<WCloudVoiceSkillsConfigInfo>> callback) {
        WCloudProductManager.initialize().fetchVoiceSkills(appId, callback);
    }
}
