package com.lanmenex.smartlife.smart.bean;

import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureRangeInfo;

/**
 * The range (min, max, step, unit) of a numeric feature; the same bean as the SDK's.
 */
public class DeviceFeaturePropertyRangeInfo extends WCloudDeviceFeatureRangeInfo {
}
