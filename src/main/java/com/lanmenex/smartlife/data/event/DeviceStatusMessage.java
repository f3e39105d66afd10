/*
 * Gson-mapped device status message with device_id, status and dp_status keys. The one-argument
 * constructor sets status to "online_status", and addDpStatus appends entries in call order for
 * chained building.
 */
package com.lanmenex.smartlife.data.event;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceStatusMessage<T> {

    @SerializedName("device_id")
    private String deviceId;
    private String status;
    @SerializedName("dp_status")
    private List<T> dpStatus;

    public DeviceStatusMessage(String deviceId) {
        this(deviceId, "online_status");
    }

    public DeviceStatusMessage(String deviceId, String status) {
        this.deviceId = deviceId;
        this.status = status;
    }

    /**
     * A null array leaves the message unchanged. The list is created on first use, so dp_status
     * stays null, which Gson omits by default, until something is added.
     */
    public DeviceStatusMessage<T> addDpStatus(T... dpStatusBeans) {
        if (dpStatusBeans == null) {
            return this;
        }
        if (this.dpStatus == null) {
            this.dpStatus = new ArrayList<>();
        }
        this.dpStatus.addAll(Arrays.asList(dpStatusBeans));
        return this;
    }

}
