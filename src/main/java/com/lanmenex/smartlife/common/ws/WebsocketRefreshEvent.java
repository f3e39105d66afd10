package com.lanmenex.smartlife.common.ws;

/**
 * Posted after a pushed change was fetched: type 1 device, 2 group, 3 group (no fetch), with the
 * device or group id when the message carried one.
 */
public class WebsocketRefreshEvent {
    private int type;
    private String deviceId;

    public void setType(int type) {
        this.type = type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return type;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
