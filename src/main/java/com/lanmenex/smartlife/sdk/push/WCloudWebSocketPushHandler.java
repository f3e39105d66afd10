/*
 * Owns the message-push WebSocket connection, built from the session's access token and the
 * WebSocket base URL in the system settings. State lives in the library's default WebSocketHandler
 * rather than in this class, so every method except initWebSocket does nothing until that handler
 * exists. initWebSocket must run first; later calls to it reconnect with a new setting.
 * SimpleSocketListener gives empty defaults so callers override only the events they need.
 */
package com.lanmenex.smartlife.sdk.push;

import android.app.Application;
import android.text.TextUtils;

import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;
import com.zhangke.websocket.response.ErrorResponse;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;

import org.java_websocket.framing.Framedata;

/**
 * 消息推送管理类
 */
public class WCloudWebSocketPushHandler {

    /**
     * Lazily created by sharedInstance. The constructor is public, so other instances can exist,
     * but they all act on the same default handler.
     */
    private static WCloudWebSocketPushHandler wCloudWebSocketPushHandler;

    public WCloudWebSocketPushHandler() {

    }

    public static WCloudWebSocketPushHandler sharedInstance() {
        if (null == wCloudWebSocketPushHandler) {
            synchronized (WCloudWebSocketPushHandler.class) {
                if (null == wCloudWebSocketPushHandler) {
                    wCloudWebSocketPushHandler = new WCloudWebSocketPushHandler();
                }
            }
        }
        return wCloudWebSocketPushHandler;
    }

    public void initWebSocket(Application application, SocketListener socketListener) {

        // Without authorization there is no token, so the method returns without connecting.
        if (null == WCloudSessionManager.sharedInstance().getAuthorization()) return;

        WebSocketSetting setting = new WebSocketSetting();

        String accessToken = WCloudSessionManager.sharedInstance().getAuthorization().getAccessToken();
        String webSocketUrl = WCloudSystemUtils.websocketServiceBaseUrl(WCloudSessionManager.sharedInstance().systemSettings);

        if (!TextUtils.isEmpty(webSocketUrl) && (webSocketUrl.contains("http:") || webSocketUrl.contains("https:"))) {
            if (webSocketUrl.contains("http:")) {
                webSocketUrl = webSocketUrl.replace("http:", "ws:");
            } else if (webSocketUrl.contains("https:")) {
                webSocketUrl = webSocketUrl.replace("https:", "wss:");
            }
        }

        // The token is sent as a query parameter on the subscribe path, which is appended to the
        // base URL.
        setting.setConnectUrl(String.format("%s/api/v1/message_push_subscribe?token=%s", webSocketUrl, accessToken));
        setting.setConnectTimeout(1000 * 15);
        setting.setConnectionLostTimeout(60);
        setting.setReconnectFrequency(60);
        setting.setReconnectWithNetworkChanged(true);

        WebSocketManager webSocketManager;
        // The first call creates, starts and registers the default handler. Any later call adds
        // the listener again and reconnects with the new setting, so the same listener can end up
        // added more than once.
        if (null == WebSocketHandler.getDefault()) {
            webSocketManager = WebSocketHandler.init(setting);
            webSocketManager.addListener(socketListener);
            webSocketManager.start();
            WebSocketHandler.registerNetworkChangedReceiver(application);
        } else {
            WebSocketHandler.getDefault().addListener(socketListener);
            WebSocketHandler.getDefault().reconnect(setting);
        }
    }

    public void sendMsg(String msg) {
        if (null != WebSocketHandler.getDefault()) {
            WebSocketHandler.getDefault().send(msg);
        }
    }

    public void reconnect() {
        if (null != WebSocketHandler.getDefault()) {
            WebSocketHandler.getDefault().reconnect();
        }
    }

    public void disConnect() {
        if (null != WebSocketHandler.getDefault()) {
            WebSocketHandler.getDefault().disConnect();
        }
    }

    public void removeAllSocketListener() {
        // Empties the response delivery held by the handler's setting; each link in the chain is
        // null-checked first.
        if (null != WebSocketHandler.getDefault() && null != WebSocketHandler.getDefault().getSetting() && null != WebSocketHandler.getDefault().getSetting().getResponseDelivery()) {
            WebSocketHandler.getDefault().getSetting().getResponseDelivery().clear();
        }
    }

    public void addSocketListener(SocketListener socketListener) {
        if (null != WebSocketHandler.getDefault()) {
            WebSocketHandler.getDefault().addListener(socketListener);
        }
    }

    public void removeSocketListener(SocketListener socketListener) {
        if (null != WebSocketHandler.getDefault()) {
            WebSocketHandler.getDefault().removeListener(socketListener);
        }
    }

    /**
     * Gives empty defaults for the connection and ping/pong events; the remaining SocketListener
     * methods are left abstract for subclasses.
     */
    public static abstract class SimpleSocketListener implements SocketListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onPing(Framedata framedata) {

        }

        @Override
        public void onPong(Framedata framedata) {

        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Releases the error response after handling, so a subclass that overrides this method
            // should release it itself.
            errorResponse.release();
        }
    }
}
