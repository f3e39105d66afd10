/*
 * Failure kinds a BleLinker pass reports through OnLinkListener.onError.
 */
package com.lanmenex.smartlife.device.client.channel.ble.hifen.ble;

public enum LinkingError {
    BLUETOOTH_DISABLED, MODULE_NAME_MISMATCH, CONNECT_FAILED, SERVICE_NOT_FOUND, NOTIFY_FAILED, WRITE_FAILED, DISCONNECTED
}
