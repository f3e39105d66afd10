/*
 * Holds one shared device group and its recipients, read-only. Gson maps each snake_case key to
 * its camelCase field, and owner_house_id and group_id arrive as numbers. Each recipient may list
 * groups of its own, so these two types nest inside each other.
 */
package com.lanmenex.smartlife.sdk.user;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A device group the user shares, with the accounts it is shared to.
 */
public class WCloudGroupShareInfo {
    @SerializedName("owner_house_id")
    private int ownerHouseId;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("product_icon")
    private String productIcon;
    @SerializedName("shared_user_list")
    private List<WCloudSharedAccountInfo> sharedUserList;

    public int getOwnerHouseId() {
        return ownerHouseId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public List<WCloudSharedAccountInfo> getSharedUserList() {
        return sharedUserList;
    }
}
