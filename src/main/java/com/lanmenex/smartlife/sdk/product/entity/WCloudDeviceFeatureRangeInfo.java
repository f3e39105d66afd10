/*
 * Mutable holder for a numeric feature's range, with every value kept as a string.
 * WCloudDeviceFeatureInfo.getFeatureRangeInfo builds a new instance from its specs map each time
 * it is called.
 */
package com.lanmenex.smartlife.sdk.product.entity;

/**
 * The value range of a numeric feature (from its specs).
 */
public class WCloudDeviceFeatureRangeInfo {
    /**
     * Each field stays null when its specs key is missing; callers must parse numbers from these
     * strings themselves.
     */
    private String min;
    private String max;
    private String step;
    private String unit;
    private String unit_name;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
}
