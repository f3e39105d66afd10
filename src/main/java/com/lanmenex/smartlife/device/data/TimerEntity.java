package com.lanmenex.smartlife.device.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A device timer as the message service's thing_time keeps it: at executeTime ("H:mm") on the
 * repeat days (positions of R.array.repeat_week, none = once) it sets the device's switchKey
 * property to on or off, while enabled is 1. Carried between screens as JSON (withObject).
 */
public class TimerEntity {
    @SerializedName("timer_id")
    private String timerId;
    @SerializedName("execute_time")
    private String executeTime;
    private List<Integer> repeat;
    @SerializedName("power_switch")
    private boolean powerSwitch;
    private int enabled;
    @SerializedName("switch_key")
    private String switchKey;

    public String getTimerId() {
        return timerId;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public List<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(List<Integer> repeat) {
        this.repeat = repeat;
    }

    public boolean isPowerSwitchOpen() {
        return powerSwitch;
    }

    public void setPowerSwitch(boolean powerSwitch) {
        this.powerSwitch = powerSwitch;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getSwitchKey() {
        return switchKey;
    }

    public void setSwitchKey(String switchKey) {
        this.switchKey = switchKey;
    }
}
