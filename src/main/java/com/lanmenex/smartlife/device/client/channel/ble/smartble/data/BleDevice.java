package com.lanmenex.smartlife.device.client.channel.ble.smartble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A BLE device seen or connected, by its MAC.
 */
public class BleDevice {
    private final BluetoothDevice mDevice;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getMac() {
        return mDevice == null ? null : mDevice.getAddress();
    }
}
