/*
 * Mutable data holder for a device being created: its name, id, owning house and room, product key
 * and time zone id. The snake_case field names match keys such as house_id and product_key used in
 * the SDK's request maps. The house and room ids are boxed Integers, so they stay null until set
 * instead of defaulting to 0.
 */
package com.lanmenex.smartlife.sdk.device.entity;

public class WCloudCreateDevice {

    private String device_name;
    private String device_id;
    private Integer house_id;
    private String product_key;
    private Integer room_id;
    private String time_zone_id;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public Integer getHouse_id() {
        return house_id;
    }

    public void setHouse_id(Integer house_id) {
        this.house_id = house_id;
    }

    public String getProduct_key() {
        return product_key;
    }

    public void setProduct_key(String product_key) {
        this.product_key = product_key;
    }

    public Integer getRoom_id() {
        return room_id;
    }

    public void setRoom_id(Integer room_id) {
        this.room_id = room_id;
    }

    public String getTime_zone_id() {
        return time_zone_id;
    }

    public void setTime_zone_id(String time_zone_id) {
        this.time_zone_id = time_zone_id;
    }
}
