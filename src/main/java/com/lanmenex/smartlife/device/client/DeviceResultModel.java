package com.lanmenex.smartlife.device.client;

/** What a transport learnt of the paired device: its id. */
public class DeviceResultModel {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "DeviceResultModel{deviceId=" + deviceId + "}";
    }
}
