package com.lanmenex.smartlife.sdk.product.entity;

import java.util.List;

/**
 * A product's scene features: those that can trigger a scene and those a scene can set.
 */
public class WCloudDeviceFeatureParentInfo {
    private List<WCloudDeviceFeatureInfo> trigger;
    private List<WCloudDeviceFeatureInfo> implement;

    public List<WCloudDeviceFeatureInfo> getTrigger() {
        return trigger;
    }

    public List<WCloudDeviceFeatureInfo> getImplement() {
        return implement;
    }
}
