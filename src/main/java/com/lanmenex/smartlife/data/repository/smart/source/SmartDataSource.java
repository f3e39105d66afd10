/*
 * Declares the asynchronous operations SmartRepository relies on: creating, updating, enabling,
 * running, deleting and listing scenes, reading one scene's details, and reading a product's
 * features. Each method returns void and reports through a WCloudHttpCallback typed with its
 * result, or with Object where the payload has no model.
 */
package com.lanmenex.smartlife.data.repository.smart.source;

import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureParentInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;

public interface SmartDataSource {

    void createScene(WCloudSceneCreateInfo createInfo, WCloudHttpCallback<Object> callback);

    void updateScene(WCloudSceneDetailInfo updateInfo, WCloudHttpCallback<Object> callback);

    /**
     * enable is a plain int; this interface places no limit on its values.
     */
    void enableScene(String sceneId, int enable, WCloudHttpCallback<Object> callback);

    void executeScene(String sceneId, WCloudHttpCallback<Object> callback);

    void deleteScene(String sceneId, WCloudHttpCallback<Object> callback);

    void fetchSceneList(String houseId, WCloudHttpCallback<WCloudSceneListInfo> callback);

    void fetchSceneDetailInfo(String sceneId, WCloudHttpCallback<WCloudSceneDetailInfo> callback);

    void fetchProductFeatures(String productKey, WCloudHttpCallback<WCloudDeviceFeatureParentInfo> callback);
}
