/*
 * A device entry inside a group, mapped from the snake_case keys through Gson's SerializedName.
 * Only the id and the product key can be changed after parsing.
 */
package com.lanmenex.smartlife.sdk.device.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A device in a group.
 */
public class WCloudGroupDevice {
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("product_key")
    private String productKey;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("room_name")
    private String roomName;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Both setters change only this object, which is what a group's device list holds.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getRoomName() {
        return roomName;
    }
}
