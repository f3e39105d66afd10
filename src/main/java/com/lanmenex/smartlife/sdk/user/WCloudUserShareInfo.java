/*
 * Holds one item the user shares and the accounts it goes to. Unlike the other share types it has
 * setters for every field but ownerHouseId, so a caller can build one by hand; ownerHouseId has no
 * setter and is read under owner_house_id.
 */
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
    /**
     * Entries are WCloudSharedAccountInfo, the same account type the group shares use.
     */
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

    public void setName(String name) {
        this.name = name;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setShared_user_list(List<WCloudSharedAccountInfo> shared_user_list) {
        this.shared_user_list = shared_user_list;
    }
}
