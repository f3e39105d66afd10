package com.lanmenex.smartlife.device.client.channel.ble.smartble.callback;

import com.lanmenex.smartlife.device.client.channel.ble.smartble.exception.BleException;

public abstract class BleWriteCallback {
    /** One packet written: its number (from 1), the packet count and the packet. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
