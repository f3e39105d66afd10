package com.zhangke.websocket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the zhangke WebSocket library (not served here): a connection's URL and timing,
 * and its listeners (the response delivery). Timeouts: connect in ms, connection lost in s;
 * reconnectFrequency is the pause in s before reconnecting after an unexpected disconnect
 * (0 = no reconnect).
 */
public class WebSocketSetting {
    String connectUrl;
    int connectTimeout;
    int connectionLostTimeout;
    int reconnectFrequency;
    boolean reconnectWithNetworkChanged;
    private final List<SocketListener> responseDelivery = new CopyOnWriteArrayList<>();

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }

    public List<SocketListener> getResponseDelivery() {
        return responseDelivery;
    }
}
