package com.lanmenex.smartlife.sdk;

/**
 * Registered with the session (WCloudSessionManager.addDeviceListener) for device changes.
 */
public interface WCloudDeviceListener {
}
