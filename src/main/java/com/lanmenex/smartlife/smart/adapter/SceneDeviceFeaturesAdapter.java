/*
 * Binds each device feature into a smart_device_features_item row: its name goes into the platform
 * title view and its getDesp text into the summary view, so that row layout must declare both ids.
 */
package com.lanmenex.smartlife.smart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureInfo;
import com.lanmenex.smartlife.smart.R;

/**
 * A device's scene features: the feature name and the value picked for it.
 */
public class SceneDeviceFeaturesAdapter extends BaseQuickAdapter<WCloudDeviceFeatureInfo, BaseViewHolder> {

    public SceneDeviceFeaturesAdapter() {
        super(R.layout.smart_device_features_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, WCloudDeviceFeatureInfo item) {
        holder.setText(android.R.id.title, item.getName());
        holder.setText(android.R.id.summary, item.getDesp());
    }
}
