package com.lanmenex.smartlife.sdk.family.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A house with its rooms (the same response as the room list).
 */
public class ArgHouseDetail {
    @SerializedName("room_list")
    private List<WCloudRoomInfoList.WCloudRoomInfo> roomList;

    public List<WCloudRoomInfoList.WCloudRoomInfo> getRoomList() {
        return roomList;
    }
}
