/*
 * Implements SmartDataSource by forwarding each call, with its arguments and callback untouched,
 * to the SDK's scene manager, or to the product manager for product features. It has no fields, so
 * it holds no state between calls. Each method obtains its manager through initialize() at call
 * time, and success or failure comes straight from the SDK callbacks with no adaptation here.
 */
package com.lanmenex.smartlife.data.repository.smart.source;

import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.WCloudProductManager;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureParentInfo;
import com.lanmenex.smartlife.sdk.scene.WCloudSceneManager;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;

public class SmartDataSourceImpl implements SmartDataSource {

    @Override
    public void createScene(WCloudSceneCreateInfo createInfo, WCloudHttpCallback<Object> callback) {
        // initialize() is called on every request rather than stored, so whatever manager the SDK
        // returns at that moment handles the call.
        WCloudSceneManager.initialize().createScene(createInfo, callback);
    }

    @Override
    public void updateScene(WCloudSceneDetailInfo updateInfo, WCloudHttpCallback<Object> callback) {
        WCloudSceneManager.initialize().updateScene(updateInfo, callback);
    }

    @Override
    public void enableScene(String sceneId, int enable, WCloudHttpCallback<Object> callback) {
        WCloudSceneManager.initialize().enableScene(sceneId, enable, callback);
    }

    @Override
    public void executeScene(String sceneId, WCloudHttpCallback<Object> callback) {
        WCloudSceneManager.initialize().executeScene(sceneId, callback);
    }

    @Override
    public void deleteScene(String sceneId, WCloudHttpCallback<Object> callback) {
        WCloudSceneManager.initialize().deleteScene(sceneId, callback);
    }

    @Override
    public void fetchSceneList(String houseId, WCloudHttpCallback<WCloudSceneListInfo> callback) {
        WCloudSceneManager.initialize().fetchSceneList(houseId, callback);
    }

    @Override
    public void fetchSceneDetailInfo(String sceneId, WCloudHttpCallback<WCloudSceneDetailInfo> callback) {
        WCloudSceneManager.initialize().fetchSceneDetailInfo(sceneId, callback);
    }

    @Override
    public void fetchProductFeatures(String productKey, WCloudHttpCallback<WCloudDeviceFeatureParentInfo> callback) {
        // This is the one call routed to WCloudProductManager instead of WCloudSceneManager;
        // productKey is passed through unchanged.
        WCloudProductManager.initialize().fetchProductFeatures(productKey, callback);
    }
}
