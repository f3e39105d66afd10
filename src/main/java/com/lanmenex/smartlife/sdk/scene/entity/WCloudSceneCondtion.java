/*
 * Scene condition with the same device fields as WCloudSceneAction, plus match_rule, cron and
 * is_loop. The type decides which fields apply: the device property fields with match_rule for
 * type 1, and cron with is_loop for type 2. Every field has a plain getter and setter, and nothing
 * here checks that the fields fit the type. It is Serializable, so device_info must also be
 * serializable for the object to be written.
 */
package com.lanmenex.smartlife.sdk.scene.entity;

import java.io.Serializable;

/**
 * When an automatic scene runs: type 1 = a device property matches (match_rule, e.g. "eq"), type 2 = a timer (cron "0 m h * * days", is_loop 1 = repeats).
 */
public class WCloudSceneCondtion implements Serializable {
    private String device_id;
    private WCloudSceneDeviceInfo device_info;
    private String name;
    private String product_key;
    private String property_name;
    private String property_name_label;
    private int property_type;
    /**
     * Held as a string whatever property_type is; match_rule says how it is compared with the
     * device's value.
     */
    private String property_value;
    /**
     * Defaults to 0, which is neither 1 nor 2, until it is set.
     */
    private int type;
    /**
     * A free-form string that is stored and returned unchanged, as in WCloudSceneAction.
     */
    private String expand;
    /**
     * Only used by type 1 conditions; it is stored as given, for example "eq".
     */
    private String match_rule;
    /**
     * Following the class's format, a timer at 7:30 puts 30 and 7 in the minute and hour slots: "0
     * 30 7 * * " followed by the days.
     */
    private String cron;
    /**
     * Defaults to 0 when unset; only the value 1 is documented as repeating.
     */
    private int is_loop;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public WCloudSceneDeviceInfo getDevice_info() {
        return device_info;
    }

    public void setDevice_info(WCloudSceneDeviceInfo device_info) {
        this.device_info = device_info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_key() {
        return product_key;
    }

    public void setProduct_key(String product_key) {
        this.product_key = product_key;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public String getProperty_name_label() {
        return property_name_label;
    }

    public void setProperty_name_label(String property_name_label) {
        this.property_name_label = property_name_label;
    }

    public int getProperty_type() {
        return property_type;
    }

    public void setProperty_type(int property_type) {
        this.property_type = property_type;
    }

    public String getProperty_value() {
        return property_value;
    }

    public void setProperty_value(String property_value) {
        this.property_value = property_value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getMatch_rule() {
        return match_rule;
    }

    public void setMatch_rule(String match_rule) {
        this.match_rule = match_rule;
    }

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public int getIs_loop() {
        return is_loop;
    }

    public void setIs_loop(int is_loop) {
        this.is_loop = is_loop;
    }
}
