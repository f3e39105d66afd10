package com.lanmenex.smartlife.device.client.channel.ble.scan.callback;

import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;

import java.util.List;

/** Hears one scan: its start, each new matching device, and all of them when it ends. */
public interface BleScanCallback {
    void onScanStarted(boolean success);

    void onScanning(BleDevice bleDevice);

    void onScanFinished(List<BleDevice> scanResultList);
}
