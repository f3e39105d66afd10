package com.lanmenex.smartlife.device.client.channel.ble.smartble.callback;

import com.lanmenex.smartlife.device.client.channel.ble.smartble.exception.BleException;

/** A write's progress: packet current of total written (justWrite), or its failure. */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
