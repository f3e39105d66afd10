package com.lanmenex.smartlife.sdk.device.entity;

/**
 * Whether a camera's cloud storage is open (video 1) or closed (0).
 */
public class WCloudCameraCloudStatus {
    private int video;

    public int getVideo() {
        return video;
    }
}
