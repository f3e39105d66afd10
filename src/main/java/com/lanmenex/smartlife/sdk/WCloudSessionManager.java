/*
 * Holds process-wide session state in a lazily created singleton: system settings, the auth
 * provider and authorization, the Application, notification and token-refresh listeners, and a
 * device manager. Other SDK classes read from it, for example the OSS manager reads the context
 * from systemSettings, so configSystemSetting and init should run before those classes are used.
 * Device calls are forwarded to the owned WCloudDeviceManager, while the remaining setters and
 * getters only store and return references. Creation is not synchronized, so first use from two
 * threads at once could make two instances.
 */
package com.lanmenex.smartlife.sdk;

import com.lanmenex.smartlife.sdk.device.WCloudDeviceManager;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.login.ArgAuthProvider;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudTokenRefreshListener;

import java.util.List;
import java.util.Map;

public class WCloudSessionManager {
    private static WCloudSessionManager _WCloudSessionManager;
    private final static String LOG_TAG = "ArgSessionManager";
    public WCloudDeviceListener deviceCallback;
    private WCloudTokenRefreshListener mTokenRefreshListener;
    /**
     * Public and mutable; readers such as ArgAliOSSManager access the field directly, not through
     * the getter.
     */
    public WCloudSystemSettings systemSettings;
    private WCloudApplication mApplication;
    private WCloudNotificationListener notificationListener;
    private WCloudNotificationOpenListener notificationOpenListener;
    private ArgAuthProvider authProvider;
    private ArgAuthorization authorization;
    /**
     * Created with the session and never replaced, so device state stays with this singleton.
     */
    private WCloudDeviceManager deviceManager = new WCloudDeviceManager();

    public static WCloudSessionManager sharedInstance() {
        if (_WCloudSessionManager == null) {
            _WCloudSessionManager = new WCloudSessionManager();
        }
        return _WCloudSessionManager;
    }

    public void configSystemSetting(WCloudSystemSettings systemSettings) {
        // Writes to the singleton, not to this; on an instance made with the public constructor
        // nothing is stored while the singleton is null.
        if (_WCloudSessionManager != null) {
            _WCloudSessionManager.systemSettings = systemSettings;
            if (WCloudHTTPClient._WCloudHTTPClient != null) {
                // Clears the shared HTTP client whenever settings change, so a client created
                // under earlier settings is not kept.
                WCloudHTTPClient._WCloudHTTPClient = null;
            }
        }
    }

    public void configUserAuthProvider(ArgAuthProvider authProvider) {
        this.authProvider = authProvider;
    }

    public void configAuthorization(ArgAuthorization authorization) {
        this.authorization = authorization;
    }

    /**
     * The map is handed straight to the device manager; whether it is copied depends on
     * WCloudDeviceManager.
     */
    public void configMutableDevices(Map<String, WCloudDevice> mutableDevices) {
        deviceManager.configMutableDevices(mutableDevices);
    }

    public WCloudSystemSettings getSystemSettings() {
        return systemSettings;
    }

    public ArgAuthProvider getAuthProvider() {
        return authProvider;
    }

    public ArgAuthorization getAuthorization() {
        return authorization;
    }

    public List<WCloudDevice> getDevices() {
        return deviceManager.getDevices();
    }

    public WCloudDeviceManager getWCloudDeviceManager() {
        return deviceManager;
    }

    public void addDeviceListener(WCloudDeviceListener callback) {
        // Keeps only the most recent listener in deviceCallback, while the device manager receives
        // every listener added.
        this.deviceCallback = callback;
        deviceManager.addDeviceListener(callback);
    }

    public WCloudNotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(WCloudNotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public WCloudNotificationOpenListener getNotificationOpenListener() {
        return notificationOpenListener;
    }

    public void setNotificationOpenListener(WCloudNotificationOpenListener notificationOpenListener) {
        this.notificationOpenListener = notificationOpenListener;
    }

    /**
     * Returns this so setup can be chained from sharedInstance().init(app).
     */
    public WCloudSessionManager init(WCloudApplication WCloudApplication) {
        mApplication = WCloudApplication;
        return this;
    }

    public WCloudApplication getApplication() {
        return mApplication;
    }

    public WCloudTokenRefreshListener getTokenRefreshListener() {
        return mTokenRefreshListener;
    }

    public void setTokenRefreshListener(WCloudTokenRefreshListener tokenRefreshListener) {
        mTokenRefreshListener = tokenRefreshListener;
    }
}
