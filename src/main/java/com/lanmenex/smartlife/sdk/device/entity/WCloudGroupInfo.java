/*
 * A device group with its name, its product icon and the devices it contains, each mapped from
 * snake_case JSON keys.
 */
package com.lanmenex.smartlife.sdk.device.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A device group and its devices.
 */
public class WCloudGroupInfo {
    /**
     * The group id is an int, while device ids are strings.
     */
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("product_icon")
    private String productIcon;
    /**
     * This is null when the response has no devices key.
     */
    private List<WCloudGroupDevice> devices;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public List<WCloudGroupDevice> getDevices() {
        return devices;
    }
}
