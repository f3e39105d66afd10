package com.lanmenex.smartlife.sdk.share;

/**
 * What a share QR code shares.
 */
public enum WCloudShareType {
    HOUSE_SHARE, ROOM_SHARE, DEVICE_SHARE
}
