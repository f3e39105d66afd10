package com.lanmenex.smartlife.sdk.network.callback;

/**
 * Told by WCloudHTTPClient.startMonitorNetwork of each connectivity change: whether the device is on Wi-Fi.
 */
public interface NetworkReachabilityStatusCallback {
    void onReachabilityStatusChanged(boolean wifiEnabled);
}
