package com.lanmenex.smartlife.sdk.family.entity;

/**
 * A house.
 */
public class ArgHouseInfo {
    private int id;
    private String name;
    private String address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
