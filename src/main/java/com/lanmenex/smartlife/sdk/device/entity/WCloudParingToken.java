package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A pairing token to hand to the device being paired.
 */
public class WCloudParingToken {
    private String token;

    public String getToken() {
        return token;
    }
}
