package com.lanmenex.smartlife.sdk.push;

/**
 * Set on the push handler for push notifications.
 */
public interface WCloudNotificationCallback {
}
