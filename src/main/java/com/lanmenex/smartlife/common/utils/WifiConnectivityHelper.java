/*
 * Instances come only from with(Application) and report through one Callback. Once registered as a
 * lifecycle observer, onResume registers a receiver for Wi-Fi state and network state broadcasts
 * and reports once. onPause unregisters the receiver. Each report, whether from the receiver,
 * resume or a direct checkWifiConnection call, builds a fresh LiveWifiInfo from WifiManager and
 * ConnectivityManager. Nothing is reported while no callback is set. All system services and the
 * receiver go through the application context.
 */
package com.lanmenex.smartlife.common.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Follows the phone's Wi-Fi for a screen (a lifecycle observer): on resume, on every Wi-Fi change
 * while resumed, and on each checkWifiConnection, it hands the callback the network the phone is
 * on (its SSID, whether it is usable, whether it is 5 GHz, or that Wi-Fi is being turned on).
 */
public class WifiConnectivityHelper implements LifecycleObserver {
    /** The phone's Wi-Fi as the pairing screens need it. */
    public static class LiveWifiInfo {
        public boolean isOpening;
        public boolean isAvailable;
        public boolean is5G;
        public String wifiName;
    }

    public interface Callback {
        void onWifiChanged(LiveWifiInfo info);
    }

    private final Application mApplication;
    private Callback mCallback;
    /**
     * Pairs registration with unregistration. A resume without a pause in between does not
     * register twice, and a pause without a registration does not call unregisterReceiver, which
     * throws for an unknown receiver.
     */
    private boolean mRegistered;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkWifiConnection();
        }
    };

    private WifiConnectivityHelper(Application application) {
        mApplication = application;
    }

    public static WifiConnectivityHelper with(Application application) {
        return new WifiConnectivityHelper(application);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Without a callback the check is dropped, not queued, so calls made before setCallback are
     * lost.
     */
    public void checkWifiConnection() {
        if (mCallback != null) {
            mCallback.onWifiChanged(getActiveWifiInfo());
        }
    }

    public LiveWifiInfo getActiveWifiInfo() {
        LiveWifiInfo info = new LiveWifiInfo();
        WifiManager wifi = (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set regardless of the connection, so it can be true while isAvailable is false.
        info.isOpening = wifi != null && wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLING;
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        WifiInfo connection = wifi == null ? null : wifi.getConnectionInfo();
        // Usable only when the active network is a connected Wi-Fi network and WifiManager reports
        // a network id. A network id of -1 means no configured network.
        info.isAvailable = network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI
                && connection != null && connection.getNetworkId() != -1;
        if (info.isAvailable) {
            String ssid = connection.getSSID();
            // A UTF-8 SSID comes wrapped in double quotes, and those are stripped, so "\"Home\""
            // becomes Home. An unquoted value or a one-character value is kept as it is.
            info.wifiName = ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
                    ? ssid.substring(1, ssid.length() - 1) : ssid;
            // Frequency is in MHz, so 5180 gives true and 2437 gives false. When the network is
            // not available, wifiName stays null and is5G stays false.
            info.is5G = connection.getFrequency() > 4900 && connection.getFrequency() < 5900;
        }
        return info;
    }

    public void openWirelessSettings() {
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        mApplication.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mApplication.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
        // Reports at once so the screen shows the current state even if no broadcast arrived while
        // it was paused.
        checkWifiConnection();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        if (mRegistered) {
            mApplication.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }
}
