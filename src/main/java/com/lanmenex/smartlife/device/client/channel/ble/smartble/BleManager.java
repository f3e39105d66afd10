package com.lanmenex.smartlife.device.client.channel.ble.smartble;

import android.content.Context;

/**
 * The app's BLE (GATT) client (one for the app) and its connection settings: reconnect count and
 * pause, connect and operation timeouts (ms).
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private Context mContext;
    private boolean mEnableLog;
    private int mReConnectCount;
    private long mReConnectInterval;
    private long mConnectOverTime;
    private int mOperateTimeout;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public BleManager enableLog(boolean enable) {
        mEnableLog = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        mReConnectCount = count;
        mReConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        mConnectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        mOperateTimeout = timeout;
        return this;
    }
}
