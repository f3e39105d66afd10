/*
 * Holds a device shadow as returned by the batch property request. Its field names are the JSON
 * keys themselves.
 */
package com.lanmenex.smartlife.sdk.device.entity;

import java.util.Map;

/**
 * A device's shadow: data point values (dp_status), typed data points and online state ("1" = online).
 */
public class WCloudDeviceProperty {
    private String device_id;
    /**
     * The values are untyped, so with Gson a number arrives as a Double and a boolean as a
     * Boolean.
     */
    private Map<String, Object> dp_status;
    private String online_status;
    /**
     * Each data point is keyed by name, and its value is again an untyped Object.
     */
    private Map<String, WCloudDevicePropertyInfo> data_points;

    public String getDevice_id() {
        return device_id;
    }

    public Map<String, Object> getDp_status() {
        return dp_status;
    }

    public String getOnline_status() {
        return online_status;
    }

    public Map<String, WCloudDevicePropertyInfo> getData_points() {
        return data_points;
    }

    public static class WCloudDevicePropertyInfo {
        private Object value;

        public Object getValue() {
            return value;
        }
    }
}
