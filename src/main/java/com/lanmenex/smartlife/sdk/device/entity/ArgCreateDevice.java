package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A device to register through the legacy bind calls (form fields deviceId, roomId, houseId, name, nodeType, token, isCommonDevice).
 */
public class ArgCreateDevice {
    private String deviceId;
    private String roomId;
    private String houseId;
    private String name;
    private String nodeType;
    private String token;
    private boolean commonDevice;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getName() {
        return name;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getToken() {
        return token;
    }

    public boolean isCommonDevice() {
        return commonDevice;
    }
}
