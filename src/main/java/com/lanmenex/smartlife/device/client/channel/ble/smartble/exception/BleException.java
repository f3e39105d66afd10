package com.lanmenex.smartlife.device.client.channel.ble.smartble.exception;

/** Why a BLE operation failed: a code (GATT status or -1) and a description. */
public class BleException extends Exception {
    private final int mCode;
    private final String mDescription;

    public BleException(int code, String description) {
        super(description);
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "BleException{code=" + mCode + ", description='" + mDescription + "'}";
    }
}
