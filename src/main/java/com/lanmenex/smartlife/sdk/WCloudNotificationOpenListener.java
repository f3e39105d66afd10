package com.lanmenex.smartlife.sdk;

/**
 * Kept by the session for opened notifications.
 */
public interface WCloudNotificationOpenListener {
}
