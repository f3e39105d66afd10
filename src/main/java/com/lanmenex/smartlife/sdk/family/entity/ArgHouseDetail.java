package com.lanmenex.smartlife.sdk.family.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A house with its rooms (the same response as the room list) and its members.
 */
public class ArgHouseDetail {
    @SerializedName("room_list")
    private List<WCloudRoomInfoList.WCloudRoomInfo> roomList;
    @SerializedName("user_list")
    private List<ArgHouseUser> userList;

    public List<WCloudRoomInfoList.WCloudRoomInfo> getRoomList() {
        return roomList;
    }

    public List<ArgHouseUser> getUserList() {
        return userList;
    }

    /** A member of the house: its owner (type 1) or an account it is shared with (type 2). */
    public static class ArgHouseUser {
        private String uid;
        private String username;
        private String nickname;
        @SerializedName("share_nickname")
        private String shareNickname;
        private String mobile;
        private String icon;
        private int type;

        public String getUid() { return uid; }
        public String getUsername() { return username; }
        public String getNickname() { return nickname; }
        public String getShareNickname() { return shareNickname; }
        public String getMobile() { return mobile; }
        public String getIcon() { return icon; }
        public int getType() { return type; }
    }
}
