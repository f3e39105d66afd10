package com.lanmenex.smartlife.device.client.channel.ble.scan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanmenex.smartlife.device.client.channel.ble.scan.callback.BleScanCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's BLE scanner (one for the app), initialised by the main screen with the application.
 */
public class BleScannerManager {
    private static final BleScannerManager INSTANCE = new BleScannerManager();
    private Application mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig mConfig = new BleScanRuleConfig.Builder().build();
    private ScanCallback mScanCallback;
    private BleScanCallback mCallback;
    private final List<BleDevice> mResults = new ArrayList<>();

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
        mConfig = config;
    }

    /** Scans for the rule's time; each device is reported once, and all of them at the end. */
    public synchronized void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || mScanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        mResults.clear();
        mCallback = callback;
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                mHandler.post(() -> {
                    for (BleDevice seen : mResults) {
                        if (seen.getMac().equals(result.getDevice().getAddress())) {
                            return;
                        }
                    }
                    BleDevice device = new BleDevice(result.getDevice());
                    mResults.add(device);
                    if (mCallback != null) {
                        mCallback.onScanning(device);
                    }
                });
            }
        };
        scanner.startScan(mScanCallback);
        callback.onScanStarted(true);
        mHandler.postDelayed(this::cancelScan, mConfig.getScanTimeOut());
    }

    public synchronized void cancelScan() {
        mHandler.removeCallbacksAndMessages(null);
        if (mScanCallback == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanCallback = null;
        BleScanCallback callback = mCallback;
        mCallback = null;
        callback.onScanFinished(new ArrayList<>(mResults));
    }
}
