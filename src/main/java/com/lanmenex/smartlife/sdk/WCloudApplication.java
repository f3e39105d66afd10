/*
 * Application subclass that fetches the Alibaba push handler and the WebSocket push handler
 * singletons when the process starts, then exposes thin pass-through methods for them. WebSocket
 * methods set up, reconnect or tear down the socket and manage its listeners; push methods
 * register the device, bind or unbind an account and set the notification callback. Every
 * pass-through except initWebSocketPush does nothing when its handler field is null, so calls made
 * before onCreate are silently ignored.
 */
package com.lanmenex.smartlife.sdk;

import android.app.Application;

import com.alibaba.sdk.android.push.CommonCallback;
import com.zhangke.websocket.SocketListener;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.push.WCloudAliPushHandler;
import com.lanmenex.smartlife.sdk.push.WCloudNotificationCallback;
import com.lanmenex.smartlife.sdk.push.WCloudWebSocketPushHandler;
import com.lanmenex.smartlife.sdk.push.entity.WCloudAliCloudPushOption;

public class WCloudApplication extends Application {
    private static final String TAG = "websocket";
    private WCloudAliPushHandler wCloudAliPushHandler;
    private WCloudWebSocketPushHandler wCloudWebSocketPushHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Handlers are taken in onCreate so later calls reuse the same singletons for the whole
        // process.
        wCloudAliPushHandler = WCloudAliPushHandler.sharedInstance();
        wCloudWebSocketPushHandler = WCloudWebSocketPushHandler.sharedInstance();
    }

    /**
     * Calls initWebSocket on every call, even when the handler already existed; the returned
     * handler is the same singleton each time.
     */
    public WCloudWebSocketPushHandler initWebSocketPush(SocketListener socketListener) {
        if (wCloudWebSocketPushHandler == null) {
            wCloudWebSocketPushHandler = WCloudWebSocketPushHandler.sharedInstance();
        }
        wCloudWebSocketPushHandler.initWebSocket(this, socketListener);
        return wCloudWebSocketPushHandler;
    }

    /**
     * After onCreate has set the field, this returns the handler without calling initWebSocket, so
     * the listener passed here is used only when the field is still null.
     */
    public WCloudWebSocketPushHandler getWCloudWebSocketPushHandler(SocketListener socketListener) {
        if (wCloudWebSocketPushHandler == null) {
            initWebSocketPush(socketListener);
        }
        return wCloudWebSocketPushHandler;
    }

    /**
     * Listeners added before the handler exists are dropped, not queued.
     */
    public void addWebSocketListener(SocketListener mWebSocketListener) {
        if (wCloudWebSocketPushHandler != null) {
            wCloudWebSocketPushHandler.addSocketListener(mWebSocketListener);
        }
    }

    public void removeWebSocketListener(SocketListener mWebSocketListener) {
        if (wCloudWebSocketPushHandler != null) {
            wCloudWebSocketPushHandler.removeSocketListener(mWebSocketListener);
        }
    }

    public void reconnectWebSocket() {
        if (wCloudWebSocketPushHandler == null) {
            return;
        }
        wCloudWebSocketPushHandler.reconnect();
    }

    public void disconnectWebSocket() {
        if (wCloudWebSocketPushHandler == null) {
            return;
        }
        wCloudWebSocketPushHandler.disConnect();
        // Disconnecting also clears every listener, so callers must add them again after a later
        // reconnect.
        wCloudWebSocketPushHandler.removeAllSocketListener();
    }

    public void registerPushService(WCloudHttpCallback<String> httpCallback) {
        if (wCloudAliPushHandler == null) {
            return;
        }
        // Registers using this Application as context, with whatever push options the handler
        // already holds.
        wCloudAliPushHandler.registerPushService(this, httpCallback);
    }

    public void registerPushService(WCloudAliCloudPushOption aliCloudPushOption, WCloudHttpCallback<String> httpCallback) {
        if (wCloudAliPushHandler == null) {
            return;
        }
        // Options are applied before registering so the registration uses them.
        wCloudAliPushHandler.cloudPushOptions(aliCloudPushOption);
        wCloudAliPushHandler.registerPushService(this, httpCallback);
    }

    /**
     * Reports the result through the SDK's HTTP callback type, while unbindAccount below takes the
     * push library's CommonCallback directly.
     */
    public void bindAccount(String uid, WCloudHttpCallback<String> httpCallback) {
        if (wCloudAliPushHandler == null) {
            return;
        }
        wCloudAliPushHandler.bindAccount(uid, httpCallback);
    }

    public void unbindAccount(CommonCallback httpCallback) {
        if (wCloudAliPushHandler == null) {
            return;
        }
        wCloudAliPushHandler.unbindAccount(httpCallback);
    }

    public void setNotificationCallback(WCloudNotificationCallback notificationCallback) {
        if (wCloudAliPushHandler == null) {
            return;
        }
        wCloudAliPushHandler.setNotificationCallback(notificationCallback);
    }
}
