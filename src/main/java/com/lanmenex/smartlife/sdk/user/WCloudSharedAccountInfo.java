package com.lanmenex.smartlife.sdk.user;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * An account a share involves (with the groups shared from it, for accepted groups).
 */
public class WCloudSharedAccountInfo {
    private String uid;
    private String nickname;
    private String username;
    private String icon;
    @SerializedName("group_list")
    private List<WCloudGroupShareInfo> groupList;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getIcon() {
        return icon;
    }

    public List<WCloudGroupShareInfo> getGroupList() {
        return groupList;
    }
}
