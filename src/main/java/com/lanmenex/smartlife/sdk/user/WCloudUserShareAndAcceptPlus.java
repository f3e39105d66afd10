/*
 * Groups the user's sharing state into four maps keyed by string id: devices and groups shared
 * out, and accounts accepted from, with one map for devices and one for groups. For accepted
 * groups each account value carries its own group list.
 */
package com.lanmenex.smartlife.sdk.user;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * What the user shares (devices, groups) and has accepted from others, keyed by id.
 */
public class WCloudUserShareAndAcceptPlus {
    private Map<String, WCloudUserShareInfo> shared;
    @SerializedName("shared_group")
    private Map<String, WCloudGroupShareInfo> sharedGroup;
    private Map<String, WCloudUserAcceptInfo> accept;
    @SerializedName("accept_group")
    private Map<String, WCloudSharedAccountInfo> acceptGroup;

    public Map<String, WCloudUserShareInfo> getShared() {
        return shared;
    }

    public Map<String, WCloudGroupShareInfo> getSharedGroup() {
        return sharedGroup;
    }

    public Map<String, WCloudUserAcceptInfo> getAccept() {
        return accept;
    }

    public Map<String, WCloudSharedAccountInfo> getAcceptGroup() {
        return acceptGroup;
    }
}
