package com.lanmenex.smartlife.sdk.user;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A device (or group, device_type "zdk_group") the user shares, with the accounts it is shared to.
 */
public class WCloudUserShareInfo {
    private String name;
    private String device_id;
    private String icon;
    private String device_type;
    @SerializedName("owner_house_id")
    private int ownerHouseId;
    private List<WCloudSharedAccountInfo> shared_user_list;

    public String getName() {
        return name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getDevice_type() {
        return device_type;
    }

    public int getOwnerHouseId() {
        return ownerHouseId;
    }

    public List<WCloudSharedAccountInfo> getShared_user_list() {
        return shared_user_list;
    }
}
