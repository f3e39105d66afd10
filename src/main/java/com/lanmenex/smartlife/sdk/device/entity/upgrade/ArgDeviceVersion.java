package com.lanmenex.smartlife.sdk.device.entity.upgrade;

/**
 * A device's firmware version. No field of it is read by the app.
 */
public class ArgDeviceVersion {
}
