package com.lanmenex.smartlife.sdk.common.entity;

/**
 * A BLE mesh configuration file kept for a house. No field of it is read by the app.
 */
public class WCloudNasFile {
}
