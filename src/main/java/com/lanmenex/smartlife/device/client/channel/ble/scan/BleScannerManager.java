/*
 * Keeps one scan at a time in mState, with its callback and the devices found keyed by MAC. scan
 * starts the system scanner and arms the time-out. Every system callback is posted to the main
 * handler, where onFound filters by name, rule prefix and address. finish stops the scanner and
 * hands the list over once. The rule is read on each result, so initScanRule during a scan changes
 * which later devices match but not the running time-out.
 */
package com.lanmenex.smartlife.device.client.channel.ble.scan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanmenex.smartlife.device.client.channel.ble.scan.callback.BleScanCallback;
import com.lanmenex.smartlife.device.client.channel.ble.scan.data.BleScanState;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's BLE scanner (one for the app), initialised by the main screen with the application.
 * A scan follows the rule set last (name prefix, time-out), reports each new matching device and,
 * when the time-out ends it (or cancelScan), all of them; results arrive on the main thread.
 */
public class BleScannerManager {
    private static final BleScannerManager INSTANCE = new BleScannerManager();
    private Application mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig mRule = new BleScanRuleConfig.Builder().build();
    /**
     * volatile so getScanSate sees the latest state from any thread.
     */
    private volatile BleScanState mState = BleScanState.STATE_IDLE;
    /**
     * Insertion order keeps devices in the order found, and the MAC key drops repeats.
     */
    private final Map<String, BleDevice> mFound = new LinkedHashMap<>();
    private BleScanCallback mCallback;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results are handled on the main handler, the same one the time-out runs on.
            mHandler.post(() -> onFound(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed system scan ends the scan like the time-out, reporting what was found so
            // far.
            mHandler.post(() -> finish());
        }
    };

    private final Runnable mTimeout = this::finish;

    public static BleScannerManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mContext = application;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        mRule = config;
    }

    public BleScanState getScanSate() {
        return mState;
    }

    /** A scan asked for while one runs, or with Bluetooth off, only reports an empty result. */
    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        // The empty result is reported before returning and the callback is not kept, so a running
        // scan keeps its own callback.
        if (scanner == null || mState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            callback.onScanFinished(new ArrayList<>());
            return;
        }
        mFound.clear();
        mCallback = callback;
        mScanner = scanner;
        mState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        // The time-out is posted before startScan, so it fires even if no result ever comes.
        mHandler.postDelayed(mTimeout, mRule.getScanTimeOut());
        scanner.startScan(mScanCallback);
    }

    public void cancelScan() {
        finish();
    }

    private void onFound(ScanResult result) {
        if (mState != BleScanState.STATE_SCANNING) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        // A device with no cached name can still match by the name in its advertisement.
        if (name == null && result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
        }
        String prefix = mRule.getPrefixName();
        // With prefix "Lamp", "Lamp-01" is kept and "Fan-2" dropped; a second result from the same
        // address is dropped, and a nameless device is dropped even with no prefix.
        if (name == null || (prefix != null && !name.startsWith(prefix)) || mFound.containsKey(device.getAddress())) {
            return;
        }
        BleDevice bleDevice = new BleDevice(device, name);
        mFound.put(device.getAddress(), bleDevice);
        mCallback.onScanning(bleDevice);
    }

    private void finish() {
        // Only the first of time-out, cancel or scan failure ends a scan; later ones return here.
        if (mState != BleScanState.STATE_SCANNING) {
            return;
        }
        mHandler.removeCallbacks(mTimeout);
        // The state is idle and the callback cleared before onScanFinished, so that callback can
        // start a new scan; it gets its own copy of the list.
        mState = BleScanState.STATE_IDLE;
        try {
            mScanner.stopScan(mScanCallback);
        } catch (RuntimeException ignored) {
            // the adapter went off meanwhile: nothing left to stop
        }
        BleScanCallback callback = mCallback;
        mCallback = null;
        callback.onScanFinished(new ArrayList<>(mFound.values()));
    }
}
