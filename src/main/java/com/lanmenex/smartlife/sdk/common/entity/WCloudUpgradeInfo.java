/*
 * Maps the snake_case keys of the version response onto camelCase fields through Gson's
 * SerializedName, and only getters expose them.
 */
package com.lanmenex.smartlife.sdk.common.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The newest app version (force_update 1 = the update is required).
 */
public class WCloudUpgradeInfo {
    /**
     * This is an int, not a boolean: 1 means the update is required, and a missing key leaves
     * Gson's default of 0.
     */
    @SerializedName("force_update")
    private int forceUpdate;
    @SerializedName("version_code")
    private int versionCode;
    private String description;
    @SerializedName("download_url")
    private String downloadUrl;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
