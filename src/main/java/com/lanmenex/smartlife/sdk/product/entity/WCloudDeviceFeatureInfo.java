package com.lanmenex.smartlife.sdk.product.entity;

import java.util.Map;

/**
 * A device feature usable in scenes: its name, slug (the property), data type, value labels
 * (scene_describe) and specs (min, max, step, unit, unit_name, as strings).
 */
public class WCloudDeviceFeatureInfo {
    private String name;
    private String slug;
    private int data_type;
    private String expand;
    private Map<String, Object> specs;
    private Map<String, String> scene_describe;
    private String desp;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public int getData_type() {
        return data_type;
    }

    public String getExpand() {
        return expand;
    }

    public Map<String, String> getScene_describe() {
        return scene_describe;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    /**
     * A new range built from specs; null without specs.
     */
    public WCloudDeviceFeatureRangeInfo getFeatureRangeInfo() {
        if (specs == null) {
            return null;
        }
        WCloudDeviceFeatureRangeInfo info = new WCloudDeviceFeatureRangeInfo();
        info.setMin(text(specs.get("min")));
        info.setMax(text(specs.get("max")));
        info.setStep(text(specs.get("step")));
        info.setUnit(text(specs.get("unit")));
        info.setUnit_name(text(specs.get("unit_name")));
        return info;
    }

    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
