package com.lanmenex.smartlife.sdk.device.entity.upgrade;

/**
 * Progress of a device firmware upgrade. No field of it is read by the app.
 */
public class ArgDeviceUpgradeStatus {
}
