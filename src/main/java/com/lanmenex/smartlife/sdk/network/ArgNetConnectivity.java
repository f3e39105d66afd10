/*
 * Keeps one volatile Wi-Fi flag. It is read once in the constructor and read again on each
 * connectivity broadcast after startMonitoring is called. isWifiEnabled only returns the flag, so
 * it is cheap to call from any thread. readWifi is the only place that asks the platform, and it
 * treats a missing context, manager or network as not on Wi-Fi.
 */
package com.lanmenex.smartlife.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmenex.smartlife.sdk.network.callback.NetworkReachabilityStatusCallback;

/**
 * Tracks whether the device is on Wi-Fi.
 */
public class ArgNetConnectivity {
    /**
     * Written on the receiver's thread and read by isWifiEnabled callers on other threads;
     * volatile makes each write visible to them without a lock.
     */
    private volatile boolean wifiEnabled;

    public ArgNetConnectivity(Context context) {
        wifiEnabled = readWifi(context);
    }

    /**
     * Keeps the Wi-Fi state current from connectivity broadcasts, and hands each new state to the callback.
     */
    public void startMonitoring(Context context, NetworkReachabilityStatusCallback callback) {
        // Each call registers another receiver on the application context, so calling this twice
        // gives two callbacks for every change.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The flag is updated before the callback runs, so a callback that calls
                // isWifiEnabled already sees the new state.
                wifiEnabled = readWifi(c);
                callback.onReachabilityStatusChanged(wifiEnabled);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    private static boolean readWifi(Context context) {
        // Returns true only for an active network that is connected and of Wi-Fi type; mobile
        // data, no network or a null context all give false.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
