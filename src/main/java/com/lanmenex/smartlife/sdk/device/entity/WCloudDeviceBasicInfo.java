package com.lanmenex.smartlife.sdk.device.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A device's name, network address and sharing state (owner set = shared to this user; group_mark 1 = can be grouped).
 */
public class WCloudDeviceBasicInfo {
    private String name;
    private String ip;
    private String mac;
    private String owner;
    @SerializedName("group_mark")
    private int groupMark;

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getOwner() {
        return owner;
    }

    public int getGroupMark() {
        return groupMark;
    }
}
