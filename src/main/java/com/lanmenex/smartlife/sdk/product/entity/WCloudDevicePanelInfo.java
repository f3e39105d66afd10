package com.lanmenex.smartlife.sdk.product.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A product's device panel (React Native bundle) version and where to download it.
 */
public class WCloudDevicePanelInfo {
    @SerializedName("product_key")
    private String productKey;
    private String version;
    @SerializedName("file_url")
    private String fileUrl;

    public String getProductKey() {
        return productKey;
    }

    public String getVersion() {
        return version;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
