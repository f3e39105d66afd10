package com.lanmenex.smartlife.sdk;

/**
 * Kept by the session for received notifications.
 */
public interface WCloudNotificationListener {
}
