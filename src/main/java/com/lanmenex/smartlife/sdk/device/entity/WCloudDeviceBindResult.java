package com.lanmenex.smartlife.sdk.device.entity;

/**
 * The device bound with a pairing token, once it has reached the cloud. No field of it is read by the app.
 */
public class WCloudDeviceBindResult {
}
