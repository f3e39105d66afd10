/*
 * Runs provisioning in two stages: send configures the shared BleScannerManager with the module
 * prefix and a 10000 timeout and starts a scan, and the scan's finish callback hands off to the
 * wrapped BleLinkerClient. The first device reported cancels the scan. mDestroyed, cleared by send
 * and set by onDestroy, stops a result that arrives after teardown from starting the linker.
 */
package com.lanmenex.smartlife.device.client.internal;

import android.app.Application;

import com.lanmenex.smartlife.device.client.Client;
import com.lanmenex.smartlife.device.client.SendClient;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScanRuleConfig;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScannerManager;
import com.lanmenex.smartlife.device.client.channel.ble.scan.callback.BleScanCallback;
import com.lanmenex.smartlife.device.client.channel.ble.scan.data.BleScanState;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;

import java.util.List;

/**
 * BLE setup with no module chosen by the user: scans for a provisioning module ("AZ" name) and
 * hands the first one found to a BleLinkerClient pass with the same domain, token and callback.
 */
public class SmartBleSetupClient extends SendClient {
    private static final String MODULE_PREFIX = "AZ";
    private static final long SCAN_TIME_OUT = 10000;
    private final BleLinkerClient mLinkerClient;
    private boolean mDestroyed;

    public SmartBleSetupClient(Application application, Client.Callback callback) {
        super(application, callback);
        // Built with the same callback, so the linker's progress and result reach this client's
        // listener directly.
        mLinkerClient = new BleLinkerClient(application, callback);
    }

    @Override
    public void send(String ssid, String pwd, String baseHost) {
        mDestroyed = false;
        mCallback.onStepNotify("scan " + MODULE_PREFIX + " module");
        BleScannerManager.getInstance().initScanRule(new BleScanRuleConfig.Builder()
                .setmPrefixName(MODULE_PREFIX).setScanTimeOut(SCAN_TIME_OUT).build());
        BleScannerManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Stops the scan at the first matching device instead of waiting out the timeout.
                BleScannerManager.getInstance().cancelScan();
            }

            @Override
            public void onScanFinished(List<BleDevice> list) {
                if (mDestroyed) {
                    return;
                }
                // Empty means no module matched before the scan ended; this is reported as code
                // -1.
                if (list.isEmpty()) {
                    mCallback.onFailed(-1, "no " + MODULE_PREFIX + " module found");
                    return;
                }
                // Domain and token are read now, at scan end, not when send was called.
                mLinkerClient.setDomain(mDomain);
                mLinkerClient.setToken(mToken);
                // Only the first listed device is linked.
                mLinkerClient.setBluetoothDevice(list.get(0).getDevice());
                mLinkerClient.send(ssid, pwd, baseHost);
            }
        });
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        // Cancels only a scan still running; the linker is destroyed either way.
        if (BleScannerManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleScannerManager.getInstance().cancelScan();
        }
        mLinkerClient.onDestroy();
    }
}
