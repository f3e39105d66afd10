package com.lanmenex.smartlife.common.ws;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A pushed message (websocket or device topic), in the topic messages' JSON form.
 */
public class WebSocketMessage {
    @SerializedName("device_id")
    private String deviceId;
    private int command;
    private Map<String, Object> data;

    public String getDeviceId() {
        return deviceId;
    }

    public int getCommand() {
        return command;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
