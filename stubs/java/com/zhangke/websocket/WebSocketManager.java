/*
 * Each connection attempt gets a new Java-WebSocket client, whose events are passed to every
 * listener in the current setting. When the current client closes, a fresh connect is scheduled on
 * one shared daemon thread after reconnectFrequency seconds. That is skipped if disConnect was
 * called, if the frequency is zero or less, or if another client has replaced it by then. A send
 * made before any connection, or one the client rejects, is reported through onSendDataError
 * instead of thrown.
 */
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the zhangke WebSocket library (not served here): one connection, handed on to
 * Java-WebSocket's client. Events go to the setting's listeners.
 */
public class WebSocketManager {
    private static final ScheduledExecutorService RECONNECTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "websocket-reconnect");
        thread.setDaemon(true);
        return thread;
    });
    private WebSocketSetting setting;
    private WebSocketClient client;
    private boolean stopped;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    public WebSocketSetting getSetting() {
        return setting;
    }

    public void addListener(SocketListener listener) {
        if (listener != null && !setting.getResponseDelivery().contains(listener)) {
            setting.getResponseDelivery().add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        setting.getResponseDelivery().remove(listener);
    }

    /**
     * Connects unless connected or connecting.
     */
    public synchronized void start() {
        stopped = false;
        if (client == null || client.isClosed() || client.isClosing()) {
            connect();
        }
    }

    public void reconnect() {
        reconnect(setting);
    }

    /**
     * Drops the current connection and connects with the given setting; the listeners carry over.
     */
    public synchronized void reconnect(WebSocketSetting newSetting) {
        if (newSetting != setting) {
            for (SocketListener listener : setting.getResponseDelivery()) {
                if (!newSetting.getResponseDelivery().contains(listener)) newSetting.getResponseDelivery().add(listener);
            }
            setting = newSetting;
        }
        WebSocketClient old = client;
        client = null;
        if (old != null) old.close();
        stopped = false;
        connect();
    }

    public synchronized void disConnect() {
        stopped = true;
        if (client != null) client.close();
    }

    public void send(String text) {
        WebSocketClient current = client;
        try {
            if (current == null) throw new IllegalStateException("not connected");
            current.send(text);
        } catch (RuntimeException e) {
            for (SocketListener listener : setting.getResponseDelivery()) {
                listener.onSendDataError(new ErrorResponse(text, e));
            }
        }
    }

    private void connect() {
        WebSocketClient created = new WebSocketClient(URI.create(setting.connectUrl), new Draft_6455(), null, setting.connectTimeout) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                for (SocketListener listener : setting.getResponseDelivery()) listener.onConnected();
            }

            @Override
            public void onMessage(String message) {
                for (SocketListener listener : setting.getResponseDelivery()) listener.onMessage(message, null);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                for (SocketListener listener : setting.getResponseDelivery()) listener.onMessage(bytes, null);
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {
                super.onWebsocketPing(conn, f);
                for (SocketListener listener : setting.getResponseDelivery()) listener.onPing(f);
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                for (SocketListener listener : setting.getResponseDelivery()) listener.onPong(f);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (this != client) return;
                for (SocketListener listener : setting.getResponseDelivery()) listener.onDisconnect();
                scheduleReconnect(this);
            }

            @Override
            public void onError(Exception ex) {
                if (!isOpen()) {
                    for (SocketListener listener : setting.getResponseDelivery()) listener.onConnectFailed(ex);
                }
            }
        };
        created.setConnectionLostTimeout(setting.connectionLostTimeout);
        client = created;
        created.connect();
    }

    private void scheduleReconnect(WebSocketClient closed) {
        if (stopped || setting.reconnectFrequency <= 0) return;
        RECONNECTS.schedule(() -> {
            synchronized (WebSocketManager.this) {
                if (!stopped && client == closed) connect();
            }
        }, setting.reconnectFrequency, TimeUnit.SECONDS);
    }
}
