package com.lanmenex.smartlife.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The data of a device's firmware topic messages (300015 check, 300016 start, 300017 progress,
 * 300018 result): its current and offered versions, the update status and the upgrade progress.
 */
public class FirmwareUpdateInfo {
    @SerializedName("current_version")
    private String currentVersion;
    @SerializedName("latest_version")
    private String latestVersion;
    @SerializedName("update_status")
    private int updateStatus;
    @SerializedName("upgrade_status")
    private int upgradeStatus;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }
}
