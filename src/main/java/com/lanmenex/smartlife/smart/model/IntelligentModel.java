/*
 * Gives the scene home page its data: scene list, enable, execute and detail calls through a smart
 * repository, and the house's device list through a device repository. Scene calls report back
 * asynchronously through the caller's OnViewStateCallback, while the device list is returned
 * directly. The current house id comes from getHouseId, inherited from BaseFamilyModel.
 */
package com.lanmenex.smartlife.smart.model;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.smart.SmartRepository;
import com.lanmenex.smartlife.data.repository.smart.source.SmartDataSourceImpl;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;

import java.util.List;

public class IntelligentModel extends BaseFamilyModel {

    private final SmartRepository mSmartRepository;
    private final DeviceRepository mDeviceRepository;

    public IntelligentModel(Application application) {
        super(application);
        mSmartRepository = new SmartRepository(new SmartDataSourceImpl());
        // The device repository combines a data source built from the application with the app
        // database instance.
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    public void fetchSceneList(OnViewStateCallback<WCloudSceneListInfo> onViewStateCallback) {
        // The house id is turned into a string by concatenation, since the repository takes it as
        // a string.
        mSmartRepository.fetchSceneList(getHouseId() + "", onViewStateCallback);
    }

    public void enableScene(String sceneId, int enableStatus, OnViewStateCallback<Object> onViewStateCallback) {
        mSmartRepository.enableScene(sceneId, enableStatus, onViewStateCallback);
    }

    public void executeScene(String sceneId, OnViewStateCallback<Object> viewStateCallback) {
        mSmartRepository.executeScene(sceneId, viewStateCallback);
    }


    public void fetchSceneDetailInfo(String sceneId, OnViewStateCallback<WCloudSceneDetailInfo> onViewStateCallback){
        mSmartRepository.fetchSceneDetailInfo(sceneId, onViewStateCallback);
    }

    public List<DeviceDetail> getAllDeviceListByHouseId() {
        // Returns synchronously, unlike the callback methods above, so the caller receives the
        // list on its own thread.
        return mDeviceRepository.getCloudDeviceList(getHouseId());
    }
}
