package com.lanmenex.smartlife.device.client.channel.ble.hifen.ble;

import android.net.wifi.WifiInfo;

/** Hears one provisioning pass of the BleLinker. */
public interface OnLinkListener {
    void onBluetoothEnabledChanged(boolean enabled);

    void onWifiConnectivityChanged(boolean connected, String ssid, WifiInfo wifiInfo);

    void onModuleLinked(LinkedModule module);

    void onModuleLinkTimeOut();

    void onDataNotified(byte[] data);

    /** The id the module reported; true when it is taken. */
    boolean onModuleId(String id);

    void onFinished();

    void onError(LinkingError error);

    void onProgress(LinkingProgress progress);
}
