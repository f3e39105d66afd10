package com.lanmenex.smartlife.sdk.share.entity;

/**
 * A share code others can use to add the shared device or group.
 */
public class WCloudDeviceShareCode {
    private String share_code;

    public String getShare_code() {
        return share_code;
    }
}
