/*
 * Room row of the houses table built from a cloud house bean. The owning user's id and the room
 * count are not in that bean, so they arrive through setters, and ownership is derived by
 * comparing the owner with that user.
 */
package com.lanmenex.smartlife.data.database.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lanmenex.smartlife.data.entity.EntityConverter;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;

/**
 * A house in the list of the user userId. The user is its master when he owns it.
 */
@Entity(tableName = "houses")
public class HouseDetail implements EntityConverter<HouseDetail, ArgHouseInfo> {
    /**
     * The cloud's house id is the sole key, so inserting a house that is already cached replaces
     * that row.
     */
    @PrimaryKey
    @ColumnInfo(name = "house_id")
    private int houseId;
    private String name;
    private String address;
    @ColumnInfo(name = "owner_id")
    private String ownerId;
    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "room_num")
    private int roomNum;
    /** "default" for the house the cloud created with the account. */
    private String label;

    @Override
    public HouseDetail convert(ArgHouseInfo info) {
        houseId = info.getId();
        name = info.getName();
        address = info.getAddress();
        ownerId = info.getOwnerId();
        label = info.getLabel();
        return this;
    }

    public boolean isMaster() {
        // TextUtils.equals treats two nulls as equal. Owner "u1" with user "u1" gives true, owner
        // "u1" with user "u2" gives false, and both unset gives true.
        return TextUtils.equals(ownerId, userId);
    }

    public int getHouseId() { return houseId; }
    public void setHouseId(int houseId) { this.houseId = houseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getRoomNum() { return roomNum; }
    public void setRoomNum(int roomNum) { this.roomNum = roomNum; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
