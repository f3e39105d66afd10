/*
 * Room row of the devices table, filled from a cloud device bean by convert and read back by the
 * DAOs and by the room-with-devices relation. convert leaves the house id, sub index, switch
 * status and product icon and name untouched, so those come only from setters. Ownership and the
 * gateway id are derived values, not plain copies. A static helper normalises Bluetooth addresses.
 */
package com.lanmenex.smartlife.data.database.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lanmenex.smartlife.data.entity.EntityConverter;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;

import java.io.Serializable;

/**
 * A device of a house as cached in the devices table. product_id holds the device type
 * ("local_ble" for devices known only here, "zdk_group" for groups).
 */
@Entity(tableName = "devices")
public class DeviceDetail implements EntityConverter<DeviceDetail, WCloudDevice>, Serializable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "dev_id")
    private String deviceId = "";
    @ColumnInfo(name = "dev_name")
    private String name;
    @ColumnInfo(name = "house_id")
    private int houseId;
    @ColumnInfo(name = "room_id")
    private int roomId = -1;
    @ColumnInfo(name = "room_name")
    private String roomName;
    /** "0" offline, "1" online, "3" standby. */
    @ColumnInfo(name = "online_status")
    private String online;
    @ColumnInfo(name = "sub_index")
    private int subIndex;
    @ColumnInfo(name = "product_id")
    private String deviceType;
    @ColumnInfo(name = "product_key")
    private String productKey;
    @ColumnInfo(name = "gateway_id")
    private String gatewayId;
    /** -1 when the device has no switch data point. */
    @ColumnInfo(name = "switch_status")
    private int switchStatus = -1;
    private String mac;
    private String icon;
    @ColumnInfo(name = "owner_id")
    private String ownerId;
    @ColumnInfo(name = "bind_time")
    private long bindTime;
    @ColumnInfo(name = "product_icon")
    private String productIcon;
    @ColumnInfo(name = "product_name")
    private String productName;
    private String model;
    /** "master" for a device of the user, "share" for one shared with the user. */
    private String label;

    /**
     * Takes the cloud's view of the device; the house is set by the caller. A device the user
     * doesn't own is labelled "share".
     */
    @Override
    public DeviceDetail convert(WCloudDevice device) {
        deviceId = device.getDeviceId();
        name = device.getName();
        productKey = device.getProductKey();
        deviceType = device.getProductId();
        gatewayId = device.getGatewayId();
        roomId = device.getRoomId();
        roomName = device.getRoomName();
        ownerId = device.getOwnerId();
        online = device.getOnline();
        mac = device.getMac();
        model = device.getModel();
        icon = device.getIcon();
        bindTime = device.getBindTime();
        label = device.isMaster() ? "master" : "share";
        return this;
    }

    /**
     * Turns a Bluetooth address in any notation ("a4c1380a1b2c", "A4-C1-38-0A-1B-2C") into the
     * Android form "A4:C1:38:0A:1B:2C". Returns null when it does not hold 12 hex digits.
     */
    public static String formatBleAddress(String address) {
        if (address == null) {
            return null;
        }
        // Every character that is not a hex digit is stripped before counting, so separators of
        // any kind vanish and so do stray letters such as 'G': "0a-1b-2c-3d-4e-5f" becomes
        // "0A1B2C3D4E5F".
        String hex = address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        // Exactly 12 digits (six bytes) are required. "AB:CD" (4 digits) or a 14-digit string
        // yields null rather than a truncated or padded address.
        if (hex.length() != 12) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Steps two digits at a time and puts a colon before every pair but the first, so
        // "0A1B2C3D4E5F" becomes "0A:1B:2C:3D:4E:5F".
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) builder.append(':');
            builder.append(hex, i, i + 2);
        }
        return builder.toString();
    }

    public boolean isMaster() {
        // A null label, as on a row never converted, gives false.
        return TextUtils.equals(label, "master");
    }

    @NonNull
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(@NonNull String deviceId) { this.deviceId = deviceId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getHouseId() { return houseId; }
    public void setHouseId(int houseId) { this.houseId = houseId; }
    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getOnline() { return online; }
    public void setOnline(String online) { this.online = online; }
    public int getSubIndex() { return subIndex; }
    public void setSubIndex(int subIndex) { this.subIndex = subIndex; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getProductKey() { return productKey; }
    public void setProductKey(String productKey) { this.productKey = productKey; }
    /** A device reached without a gateway is its own gateway. */
    public String getGatewayId() { return TextUtils.isEmpty(gatewayId) ? deviceId : gatewayId; }
    public void setGatewayId(String gatewayId) { this.gatewayId = gatewayId; }
    public int getSwitchStatus() { return switchStatus; }
    public void setSwitchStatus(int switchStatus) { this.switchStatus = switchStatus; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public long getBindTime() { return bindTime; }
    public void setBindTime(long bindTime) { this.bindTime = bindTime; }
    public String getProductIcon() { return productIcon; }
    public void setProductIcon(String productIcon) { this.productIcon = productIcon; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
