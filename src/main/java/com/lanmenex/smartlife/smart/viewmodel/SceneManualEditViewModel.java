/*
 * Forwards each editor call to the manual-scene model with a callback from into(), which shows the
 * loading view at once and posts the answer to the matching LiveData. Detail fetches go to the
 * scene detail, create and update both go to the save result, and delete goes to the delete
 * result.
 */
package com.lanmenex.smartlife.smart.viewmodel;

import android.app.Application;

import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.smart.model.SceneManualEditModel;

import java.util.List;

/**
 * The ViewModel of the manual scene editor, on SceneManualEditModel.
 */
public class SceneManualEditViewModel extends SceneEditViewModel<SceneManualEditModel> {

    public SceneManualEditViewModel(Application application, SceneManualEditModel model) {
        super(application, model);
    }

    @Override
    public List<DeviceDetail> getAllDeviceListByHouseId() {
        // Returned as the model gives it, with no loading view and no LiveData.
        return mModel.getAllDeviceListByHouseId();
    }

    @Override
    public void fetchSceneDetailInfo(String sceneId) {
        mModel.fetchSceneDetailInfo(sceneId, into(getSceneDetail()));
    }

    @Override
    public void createScene(WCloudSceneCreateInfo createInfo) {
        mModel.createScene(createInfo, into(getSaveResult()));
    }

    @Override
    public void updateScene(WCloudSceneDetailInfo detailInfo) {
        mModel.updateScene(detailInfo, into(getSaveResult()));
    }

    @Override
    public void deleteScene(String sceneId) {
        mModel.deleteScene(sceneId, into(getDeleteResult()));
    }
}
