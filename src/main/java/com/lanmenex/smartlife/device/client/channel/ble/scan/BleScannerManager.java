package com.lanmenex.smartlife.device.client.channel.ble.scan;

import android.app.Application;
import android.content.Context;

/**
 * The app's BLE scanner (one for the app), initialised by the main screen with the application.
 */
public class BleScannerManager {
    private static final BleScannerManager INSTANCE = new BleScannerManager();
    private Application mContext;

    public static BleScannerManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        mContext = application;
    }

    public Context getContext() {
        return mContext;
    }
}
