package com.lanmenex.smartlife.device.client.channel.ble.scan.callback;

import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;

import java.util.List;

/** A scan's progress: started, each device that matches the rule, and all of them at its end. */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice result);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
