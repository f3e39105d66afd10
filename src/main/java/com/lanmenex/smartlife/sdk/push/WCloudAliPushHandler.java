package com.lanmenex.smartlife.sdk.push;

import android.app.Application;

import com.alibaba.sdk.android.push.CommonCallback;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.push.entity.WCloudAliCloudPushOption;

import java.util.UUID;

/**
 * The app's mobile push registration. Aliyun push is not served here, so this is a plain
 * stand-in for it: registering gives this install a push device id, binding keeps the account
 * pushes are addressed to, unbinding drops it. No notification arrives through it.
 */
public class WCloudAliPushHandler {
    private static WCloudAliPushHandler instance;
    private WCloudAliCloudPushOption pushOption;
    private WCloudNotificationCallback notificationCallback;
    private String deviceId;
    private String account;

    public static synchronized WCloudAliPushHandler sharedInstance() {
        if (instance == null) {
            instance = new WCloudAliPushHandler();
        }
        return instance;
    }

    /**
     * Succeeds with this install's push device id.
     */
    public synchronized void registerPushService(Application application, WCloudHttpCallback<String> callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        callback.argHttpSuccessCallback(deviceId);
    }

    public void cloudPushOptions(WCloudAliCloudPushOption option) {
        pushOption = option;
    }

    /**
     * Succeeds with the bound account.
     */
    public synchronized void bindAccount(String account, WCloudHttpCallback<String> callback) {
        this.account = account;
        callback.argHttpSuccessCallback(account);
    }

    public synchronized void unbindAccount(CommonCallback callback) {
        String unbound = account;
        account = null;
        callback.onSuccess(unbound);
    }

    public void setNotificationCallback(WCloudNotificationCallback notificationCallback) {
        this.notificationCallback = notificationCallback;
    }
}
