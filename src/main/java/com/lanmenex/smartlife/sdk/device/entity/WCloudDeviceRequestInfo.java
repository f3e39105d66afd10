/*
 * One item of the "devices" list in the property request. Its fields are written but never read
 * here, because Gson serializes them under these snake_case names.
 */
package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A device whose properties are asked for.
 */
public class WCloudDeviceRequestInfo {
    private String device_id;
    private String product_key;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setProduct_key(String product_key) {
        this.product_key = product_key;
    }
}
