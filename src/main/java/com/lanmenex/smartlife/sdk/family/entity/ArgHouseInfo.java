/*
 * A house as returned by the cloud, mapped by Gson, with only getters.
 */
package com.lanmenex.smartlife.sdk.family.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A house.
 */
public class ArgHouseInfo {
    /**
     * The id is numeric, while ownerId is a string.
     */
    private int id;
    private String name;
    private String address;
    /**
     * The owner's user id, as a string like the uid fields elsewhere.
     */
    @SerializedName("owner_id")
    private String ownerId;
    /** "default" for the house the cloud created with the account. */
    private String label;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getLabel() {
        return label;
    }
}
