package com.lanmenex.smartlife.smart.model;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.repository.smart.SmartRepository;
import com.lanmenex.smartlife.data.repository.smart.source.SmartDataSourceImpl;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureInfo;
import com.lanmenex.smartlife.smart.constant.DeviceFuncType;

import java.util.List;

/**
 * Backs the device feature picker: a product's scene features, its trigger list for a condition
 * or its implement list for an action.
 */
public class SceneDeviceFeaturesModel extends BaseModel {

    private final SmartRepository mSmartRepository;

    public SceneDeviceFeaturesModel(Application application) {
        super(application);
        mSmartRepository = new SmartRepository(new SmartDataSourceImpl());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fetchProductConditionFeatures(DeviceFuncType type, String productKey, OnViewStateCallback<List<WCloudDeviceFeatureInfo>> callback) {
        mSmartRepository.fetchProductFeatures(productKey, viewState -> {
            if (viewState instanceof ViewState.Error) {
                // The error goes on as it is (it carries no data), so it is reported only once.
                callback.onCallback((ViewState) viewState);
                return;
            }
            viewState.onSuccess(info -> callback.onCallback(ViewState.ofSuccess(info == null ? null
                    : type == DeviceFuncType.ACTION ? info.getImplement() : info.getTrigger())));
        });
    }
}
