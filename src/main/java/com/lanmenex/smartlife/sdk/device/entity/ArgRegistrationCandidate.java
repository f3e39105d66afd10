package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A device found during pairing, to connect to the cloud.
 */
public class ArgRegistrationCandidate {
    private String deviceId;
    private String productKey;
    private String mac;
    private String version;

    public String getDeviceId() {
        return deviceId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }
}
