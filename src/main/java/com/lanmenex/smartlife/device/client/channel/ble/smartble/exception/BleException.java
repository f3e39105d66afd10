package com.lanmenex.smartlife.device.client.channel.ble.smartble.exception;

/**
 * A failed BLE operation: a code (the GATT status where there is one) and its description.
 */
public class BleException {
    private final int mCode;
    private final String mDescription;

    public BleException(int code, String description) {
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
