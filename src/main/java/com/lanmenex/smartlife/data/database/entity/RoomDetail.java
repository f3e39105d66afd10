/*
 * Room row of the rooms table, built from a cloud room entry plus the house id that entry doesn't
 * carry.
 */
package com.lanmenex.smartlife.data.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;

/**
 * A room of a house as cached in the rooms table.
 */
@Entity(tableName = "rooms")
public class RoomDetail {
    /**
     * room_id alone is the key, so inserting a room whose id is already cached replaces that row
     * whatever its house.
     */
    @PrimaryKey
    @ColumnInfo(name = "room_id")
    private int roomId;
    @ColumnInfo(name = "house_id")
    private int houseId;
    private String name;

    /**
     * The house comes from the argument, and the id and name come from the entry. Returns this
     * instance.
     */
    public RoomDetail convert(int houseId, WCloudRoomInfoList.WCloudRoomInfo info) {
        this.houseId = houseId;
        roomId = info.getId();
        name = info.getName();
        return this;
    }

    public int getRoomId() { return roomId; }
    public void setRoomId(int roomId) { this.roomId = roomId; }
    public int getHouseId() { return houseId; }
    public void setHouseId(int houseId) { this.houseId = houseId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
