package com.lanmenex.smartlife.sdk.network.callback;

/**
 * Passed to WCloudHTTPClient.startMonitorNetwork (which has no caller yet and declares no use of it).
 */
public interface NetworkReachabilityStatusCallback {
}
