package com.lanmenex.smartlife.rn.react.modules.entity;

import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;

import java.util.List;

/**
 * The answer to a panel's topic message, sent to the panel as a property event: it echoes the
 * request's command, msg_id and timestamp, with the devices' properties as data.
 */
public class DeviceTopicRNRespMessage {
    private final int command;
    private final int code;
    private final String msg_id;
    private final long timestamp;
    private List<WCloudDeviceProperty> data;

    public DeviceTopicRNRespMessage(int command, int code, String msgId, long timestamp) {
        this.command = command;
        this.code = code;
        this.msg_id = msgId;
        this.timestamp = timestamp;
    }

    public void setData(List<WCloudDeviceProperty> data) {
        this.data = data;
    }
}
