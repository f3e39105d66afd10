package com.lanmenex.smartlife.sdk.device.entity;

/**
 * The cloud's record of a device created by the single-device registration. No field of it is read by the app.
 */
public class ArgSingleCreateDeviceInfo {
}
