/*
 * Describes the device behind a scene row; it is Serializable so it can travel inside the scene
 * actions and conditions passed between screens as Intent extras.
 */
package com.lanmenex.smartlife.sdk.scene.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The device of a scene action or condition.
 */
public class WCloudSceneDeviceInfo implements Serializable {
    private String device_id;
    private String device_name;
    /**
     * Gson reads and writes this field under the key product_key; the other fields use their own
     * names as keys.
     */
    @SerializedName("product_key")
    private String productKey;
    private String room_name;
    /**
     * Kept as text, copied as is from the house device list.
     */
    private String online;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
