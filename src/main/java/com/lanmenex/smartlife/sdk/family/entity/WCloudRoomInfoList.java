/*
 * A house's room list, where each room carries the WCloudDevice entries parsed from its
 * device_list.
 */
package com.lanmenex.smartlife.sdk.family.entity;

import com.google.gson.annotations.SerializedName;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import java.util.List;

/**
 * A house's rooms, each with its devices.
 */
public class WCloudRoomInfoList {
    @SerializedName("room_list")
    private List<WCloudRoomInfo> roomList;

    public List<WCloudRoomInfo> getRoomList() {
        return roomList;
    }

    public static class WCloudRoomInfo {
        /**
         * The room id is an int, the same type as WCloudDevice's roomId.
         */
        private int id;
        private String name;
        /**
         * This is null when the room's JSON has no device_list key.
         */
        @SerializedName("device_list")
        private List<WCloudDevice> deviceList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<WCloudDevice> getDeviceList() {
            return deviceList;
        }
    }
}
