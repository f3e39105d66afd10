package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A page of a camera's cloud recordings. No field of it is read by the app.
 */
public class WCloudCameraCloudBackInfo {
}
