/*
 * Bridges the scene screens to IntelligentModel: each action method hands a callback to the model
 * and republishes the result through one of four LiveData fields, which observers read through the
 * getters. Loading indicators from BaseViewModel bracket the calls. The enable, execute and detail
 * calls show the loading view before calling the model and clear it when the callback arrives. The
 * list fetch only clears the initial loading view. Every update goes through postValue, so model
 * callbacks may arrive on any thread. The house and device-list getters pass straight through to
 * the model and touch none of this class's state.
 */
package com.lanmenex.smartlife.smart.viewmodel;

import android.app.Application;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneListInfo;
import com.lanmenex.smartlife.smart.model.IntelligentModel;

import java.util.List;

public class IntelligentViewModel extends BaseViewModel<IntelligentModel> {

    /**
     * Holds the raw ViewState from the latest list fetch; success and error are both left for the
     * observer to unwrap.
     */
    private final MutableLiveData<ViewState<WCloudSceneListInfo>> sceneList = new MutableLiveData<>();
    /**
     * Carries the enable value passed to enableScene, posted only from the success branch, so
     * observers never see a value the model reported as failed.
     */
    private final MutableLiveData<Integer> scene = new MutableLiveData<>();
    private final MutableLiveData<ViewState<Object>> sceneExecute = new MutableLiveData<>();
    private final MutableLiveData<ViewState<WCloudSceneDetailInfo>> sceneDetail = new MutableLiveData<>();

    public IntelligentViewModel(Application application, IntelligentModel model) {
        super(application, model);
    }

    public MutableLiveData<ViewState<Object>> getSceneExecute() {
        return sceneExecute;
    }

    public MutableLiveData<ViewState<WCloudSceneDetailInfo>> getSceneDetail() {
        return sceneDetail;
    }

    /**
     * Returns whatever the model returns directly, with no loading events; unlike the other calls
     * it is not routed through a callback.
     */
    public List<DeviceDetail> getAllDeviceListByHouseId() {
        return mModel.getAllDeviceListByHouseId();
    }

    public LiveData<HouseDetail> getHouseDetail() {
        return mModel.getHouseDetail();
    }

    public MutableLiveData<Integer> getScene() {
        return scene;
    }

    public MutableLiveData<ViewState<WCloudSceneListInfo>> getSceneList() {
        return sceneList;
    }

    public void fetchSceneList() {
        mModel.fetchSceneList(new OnViewStateCallback<WCloudSceneListInfo>() {
            @Override
            public void onCallback(ViewState<WCloudSceneListInfo> viewState) {
                sceneList.postValue(viewState);
                // Clears the initial loading view rather than the ordinary one, and does so
                // whether the state carries data or an error.
                getShowInitLoadingViewEvent().postValue(false);
            }
        });
    }

    /**
     * Example: enableScene(id, 0) shows the loading view; on success scene receives 0; on failure
     * the Error goes to the error event and scene keeps its old value; the chained onComplete
     * handler then hides the loading view.
     */
    public void enableScene(String sceneId, int enable) {
        getShowLoadingViewEvent().postValue(true);
        mModel.enableScene(sceneId, enable, new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> viewState) {
                viewState.onSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        scene.postValue(enable);
                    }
                }).onError(new Consumer<ViewState.Error<Object>>() {
                    @Override
                    public void accept(ViewState.Error<Object> error) {
                        getShowErrorViewEvent().postValue(error);
                    }
                }).onComplete(new Consumer<Void>() {
                    @Override
                    public void accept(Void unused) {
                        getShowLoadingViewEvent().postValue(false);
                    }
                });
            }
        });
    }

    public void executeScene(String sceneId) {
        getShowLoadingViewEvent().postValue(true);
        mModel.executeScene(sceneId, new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> viewState) {
                // Unlike enableScene, the whole ViewState is posted, so the observer decides how
                // to treat success and error; the loading view is hidden right after in either
                // case.
                sceneExecute.postValue(viewState);
                getShowLoadingViewEvent().postValue(false);
            }
        });
    }

    public void fetchSceneDetailInfo(String id) {
        getShowLoadingViewEvent().postValue(true);
        mModel.fetchSceneDetailInfo(id, new OnViewStateCallback<WCloudSceneDetailInfo>() {
            @Override
            public void onCallback(ViewState<WCloudSceneDetailInfo> viewState) {
                sceneDetail.postValue(viewState);
                getShowLoadingViewEvent().postValue(false);
            }
        });
    }
}
