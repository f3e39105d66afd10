/*
 * Supplies the manual scene editor with scene create, update, delete, detail and product feature
 * calls, each forwarded to a smart repository with the caller's OnViewStateCallback. The current
 * house's device list comes from a device repository backed by the app database and is returned
 * directly. It offers no list, enable or execute calls.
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

import java.util.List;

public class SceneManualEditModel extends BaseModel {

    private final SmartRepository mSmartRepository;
    private final DeviceRepository mDeviceRepository;

    public SceneManualEditModel(Application application) {
        super(application);
        mSmartRepository = new SmartRepository(new SmartDataSourceImpl());
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    /**
     * Returns synchronously for the house id from getHouseId, inherited from BaseModel.
     */
    public List<DeviceDetail> getAllDeviceListByHouseId() {
        return mDeviceRepository.getCloudDeviceList(getHouseId());
    }

    /**
     * The outcome comes only through the callback as a ViewState of Object.
     */
    public void createScene(WCloudSceneCreateInfo createInfo, OnViewStateCallback<Object> onViewStateCallback){
        mSmartRepository.createScene(createInfo, onViewStateCallback);
    }

    /**
     * Sends the whole detail object, actions included, to the repository.
     */
    public void updateScene(WCloudSceneDetailInfo detailInfo, OnViewStateCallback<Object> onViewStateCallback) {
        mSmartRepository.updateScene(detailInfo,onViewStateCallback);
    }

    public void deleteScene(String sceneId, OnViewStateCallback<Object> onViewStateCallback) {
        mSmartRepository.deleteScene(sceneId, onViewStateCallback);
    }

    public void fetchSceneDetailInfo(String sceneId, OnViewStateCallback<WCloudSceneDetailInfo> onViewStateCallback){
        mSmartRepository.fetchSceneDetailInfo(sceneId, onViewStateCallback);
    }

    /**
     * Looks up a product's features by product key; results come through the callback.
     */
    public void fetchProductFeatures(String productKey, OnViewStateCallback<WCloudDeviceFeatureParentInfo> onViewStateCallback) {
        mSmartRepository.fetchProductFeatures(productKey, onViewStateCallback);
    }

}
