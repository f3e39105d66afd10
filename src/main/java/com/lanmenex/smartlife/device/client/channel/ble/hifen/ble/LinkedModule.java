package com.lanmenex.smartlife.device.client.channel.ble.hifen.ble;

/** The module a pass is linked to: its BLE name and MAC. */
public class LinkedModule {
    private final String mName;
    private final String mMac;

    public LinkedModule(String name, String mac) {
        mName = name;
        mMac = mac;
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mMac;
    }

    @Override
    public String toString() {
        return "LinkedModule{name=" + mName + ", mac=" + mMac + "}";
    }
}
