/*
 * Pairs an Android BluetoothDevice with a name fixed at construction; product name, key and icon
 * start null and are filled in through setters once the product is known.
 */
package com.lanmenex.smartlife.device.client.channel.ble.smartble.data;

import android.bluetooth.BluetoothDevice;

/** A device seen or connected over BLE, and the product it was found to be. */
public class BleDevice {
    /**
     * Must not be null: getMac and the name fallback call into it.
     */
    private final BluetoothDevice mDevice;
    private final String mName;
    private String productName;
    private String productKey;
    private String productIcon;

    public BleDevice(BluetoothDevice device, String name) {
        mDevice = device;
        mName = name;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getName() {
        // A null constructor name falls back to the system's name for the device, which can itself
        // be null.
        return mName != null ? mName : mDevice.getName();
    }

    public String getMac() {
        return mDevice.getAddress();
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }
}
