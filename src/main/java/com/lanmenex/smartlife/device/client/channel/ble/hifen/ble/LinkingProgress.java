/*
 * Steps of a BleLinker pass, reported through OnLinkListener.onProgress in this order.
 */
package com.lanmenex.smartlife.device.client.channel.ble.hifen.ble;

public enum LinkingProgress {
    CONNECTING, CONNECTED, SENDING_CONFIG, CONFIG_SENT, WAITING_MODULE_ID, FINISHED
}
