package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A camera's alarm counts per day. No field of it is read by the app.
 */
public class WCloudCameraWarnDailyCount {
}
