package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A page of a camera's alarm events. No field of it is read by the app.
 */
public class WCloudCameraWarnInfo {
}
