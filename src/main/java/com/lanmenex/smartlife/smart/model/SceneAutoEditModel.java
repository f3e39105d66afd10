/*
 * Supplies the automatic scene editor with scene create, update, enable, execute, delete, list,
 * detail and product feature calls, each passed straight to a smart repository with the caller's
 * OnViewStateCallback. The house's device list comes from a device repository built on the app
 * database and is returned directly rather than through a callback. Unlike IntelligentModel,
 * fetchSceneList takes the house id from the caller, while getAllDeviceListByHouseId uses
 * getHouseId inherited from BaseModel.
 */
package com.lanmenex.smartlife.smart.model;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.smart.SmartRepository;
import com.lanmenex.smartlife.data.repository.smart.source.SmartDataSourceImpl;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureParentInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;

import java.util.List;

/**
 * Keeps no state of its own beyond the two repositories created in the constructor.
 */
public class SceneAutoEditModel extends BaseModel {

    private final SmartRepository mSmartRepository;
    private final DeviceRepository mDeviceRepository;

    public SceneAutoEditModel(Application application) {
        super(application);
        mSmartRepository = new SmartRepository(new SmartDataSourceImpl());
        // Builds its own repositories, so each model instance has separate repository objects over
        // the shared database instance.
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    /**
     * Returns synchronously for the current house id from getHouseId.
     */
    public List<DeviceDetail> getAllDeviceListByHouseId() {
        return mDeviceRepository.getCloudDeviceList(getHouseId());
    }

    /**
     * Create takes a create info object, while update below takes a full detail object.
     */
    public void createScene(WCloudSceneCreateInfo createInfo, OnViewStateCallback<Object> onViewStateCallback){
        mSmartRepository.createScene(createInfo, onViewStateCallback);
    }

    /**
     * Result arrives only through the callback; nothing is returned.
     */
    public void updateScene(WCloudSceneDetailInfo detailInfo, OnViewStateCallback<Object> onViewStateCallback) {
        mSmartRepository.updateScene(detailInfo,onViewStateCallback);
    }

    public void enableScene(String sceneId, int enableStatus, OnViewStateCallback<Object> onViewStateCallback) {
        mSmartRepository.enableScene(sceneId, enableStatus, onViewStateCallback);
    }

    public void executeScene(String sceneId, OnViewStateCallback<Object> viewStateCallback) {
        mSmartRepository.executeScene(sceneId, viewStateCallback);
    }

    public void deleteScene(String sceneId, OnViewStateCallback<Object> onViewStateCallback) {
        mSmartRepository.deleteScene(sceneId, onViewStateCallback);
    }

    /**
     * The caller supplies the house id as a string here instead of the model reading it.
     */
    public void fetchSceneList(String houseId, OnViewStateCallback<WCloudSceneListInfo> onViewStateCallback) {
        mSmartRepository.fetchSceneList(houseId, onViewStateCallback);
    }

    public void fetchSceneDetailInfo(String sceneId, OnViewStateCallback<WCloudSceneDetailInfo> onViewStateCallback){
        mSmartRepository.fetchSceneDetailInfo(sceneId, onViewStateCallback);
    }

    /**
     * Features are requested by product key, such as the one taken from a scene action's device.
     */
    public void fetchProductFeatures(String productKey, OnViewStateCallback<WCloudDeviceFeatureParentInfo> onViewStateCallback) {
        mSmartRepository.fetchProductFeatures(productKey, onViewStateCallback);
    }

}
