/*
 * Loads the condition features a product offers for a given function type and exposes them as a
 * plain list in featureList. The single model call is bracketed by the shared loading event.
 * Failures go to the shared error event instead of to featureList, so the list only changes when
 * the model reports success.
 */
package com.lanmenex.smartlife.smart.viewmodel;

import android.app.Application;

import androidx.core.util.Consumer;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureInfo;
import com.lanmenex.smartlife.smart.constant.DeviceFuncType;
import com.lanmenex.smartlife.smart.model.SceneDeviceFeaturesModel;

import java.util.List;

public class SceneDeviceFeaturesViewModel extends BaseViewModel<SceneDeviceFeaturesModel> {

    /**
     * Receives the unwrapped list itself, not a ViewState, so an observer of this field never sees
     * an error state.
     */
    private MutableLiveData<List<WCloudDeviceFeatureInfo>> featureList = new MutableLiveData<>();

    public SceneDeviceFeaturesViewModel(Application application, SceneDeviceFeaturesModel model) {
        super(application, model);
    }

    public MutableLiveData<List<WCloudDeviceFeatureInfo>> getFeatureList() {
        return featureList;
    }

    /**
     * The type and productId are passed to the model unchanged; this class adds only the loading,
     * error and result plumbing around the call.
     */
    public void fetchProductConditionFeatures(DeviceFuncType type, String productId) {
        getShowLoadingViewEvent().postValue(true);
        mModel.fetchProductConditionFeatures(type, productId, new OnViewStateCallback<List<WCloudDeviceFeatureInfo>>() {
            @Override
            public void onCallback(ViewState<List<WCloudDeviceFeatureInfo>> viewState) {
                // Success posts the list, error forwards the Error to the base view model's error
                // event, and the onComplete handler hides the loading view shown before the call.
                viewState.onSuccess(new Consumer<List<WCloudDeviceFeatureInfo>>() {
                    @Override
                    public void accept(List<WCloudDeviceFeatureInfo> wCloudDeviceFeatureInfos) {
                        featureList.postValue(wCloudDeviceFeatureInfos);
                    }
                }).onError(new Consumer<ViewState.Error<List<WCloudDeviceFeatureInfo>>>() {
                    @Override
                    public void accept(ViewState.Error<List<WCloudDeviceFeatureInfo>> error) {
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
}
