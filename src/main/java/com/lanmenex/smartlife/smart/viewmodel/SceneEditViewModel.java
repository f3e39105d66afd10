/*
 * Keeps three LiveData holders that the screens observe, and subclasses start each request by
 * passing into(holder) to their model. Create and update share one holder, so an observer of the
 * save result cannot tell which of the two produced it.
 */
package com.lanmenex.smartlife.smart.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;

import java.util.List;

/**
 * The scene editors' ViewModel: a scene's detail, and the results of saving and deleting it. Each
 * call shows the loading view until its answer is posted. The subclasses hand the calls to their
 * editor's model.
 */
public abstract class SceneEditViewModel<M extends BaseModel> extends BaseViewModel<M> {

    private final MutableLiveData<ViewState<WCloudSceneDetailInfo>> sceneDetail = new MutableLiveData<>();
    private final MutableLiveData<ViewState<Object>> saveResult = new MutableLiveData<>();
    private final MutableLiveData<ViewState<Object>> deleteResult = new MutableLiveData<>();

    public SceneEditViewModel(Application application, M model) {
        super(application, model);
    }

    public MutableLiveData<ViewState<WCloudSceneDetailInfo>> getSceneDetail() {
        return sceneDetail;
    }

    public MutableLiveData<ViewState<Object>> getSaveResult() {
        return saveResult;
    }

    public MutableLiveData<ViewState<Object>> getDeleteResult() {
        return deleteResult;
    }

    /**
     * Read from the model on each call; nothing is cached here.
     */
    public int getHouseId() {
        return mModel.getHouseId();
    }

    /**
     * Posts "show loading" as soon as the callback is built, before the model call starts, and
     * "hide loading" after each answer is posted. Because postValue is used, the callback may run
     * on any thread. If a model answers twice, the holder is posted twice and loading is hidden
     * twice. If it never answers, loading stays shown.
     */
    protected <T> OnViewStateCallback<T> into(MutableLiveData<ViewState<T>> data) {
        getShowLoadingViewEvent().postValue(true);
        return viewState -> {
            data.postValue(viewState);
            getShowLoadingViewEvent().postValue(false);
        };
    }

    public abstract List<DeviceDetail> getAllDeviceListByHouseId();

    public abstract void fetchSceneDetailInfo(String sceneId);

    public abstract void createScene(WCloudSceneCreateInfo createInfo);

    public abstract void updateScene(WCloudSceneDetailInfo detailInfo);

    public abstract void deleteScene(String sceneId);
}
