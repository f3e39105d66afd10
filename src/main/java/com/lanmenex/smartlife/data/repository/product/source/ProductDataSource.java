/*
 * Declares the cloud product calls the repository relies on: the product list, a product's guides,
 * simple info looked up by product key, and voice skill settings for an app id, all answered
 * through WCloudHttpCallback.
 */
package com.lanmenex.smartlife.data.repository.product.source;

import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.entity.ArgProductInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductGuide;

import java.util.List;

public interface ProductDataSource {
    void fetchProductList(WCloudHttpCallback<List<ArgProductInfo>> callback);

    void fetchProductGuide(String productKey, WCloudHttpCallback<List<WCloudProductGuide>> callback);

    /**
     * Results for this lookup arrive wrapped in a single WCloudArrayProductSimpleInfo object
     * rather than a list.
     */
    void fetchInfoByProductKey(String productKeys, WCloudHttpCallback<WCloudArrayProductSimpleInfo> callback);

    void fetchVoiceSkills(String appId, WCloudHttpCallback<List<WCloudVoiceSkillsConfigInfo>> callback);
}
