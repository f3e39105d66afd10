package com.lanmenex.smartlife.sdk.device.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A device's binding state (bind_status 1 = bound).
 */
public class WCloudDeviceStatus {
    @SerializedName("bind_status")
    private int bindStatus;

    public int getBindStatus() {
        return bindStatus;
    }
}
