/*
 * Runs a Bluetooth LE provisioning session through the shared BleLinker instance and turns its
 * link events into Client.Callback calls. The constructor gets the singleton, initialises it and
 * registers this object as its listener. send loads the Wi-Fi credentials and user data, then
 * starts the link to the device last passed to setBluetoothDevice. onModuleId builds mResultModel
 * from the reported id, and onFinished reports success only if that model is still set. Timeouts,
 * linker errors and start exceptions are reported as failures with codes 300, 500 and -1.
 */
package com.lanmenex.smartlife.device.client.internal;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.device.client.Client;
import com.lanmenex.smartlife.device.client.DeviceResultModel;
import com.lanmenex.smartlife.device.client.SendClient;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.GTransformer;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.LinkedModule;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.LinkingError;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.LinkingProgress;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.OnLinkListener;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.bleLink.BleLinker;

public class BleLinkerClient extends SendClient implements OnLinkListener {

    private BleLinker mBleLinker;
    /**
     * Reset to null by each send. Only onModuleId sets it, and onFinished reads it to choose
     * between success and failure.
     */
    private DeviceResultModel mResultModel;
    private BluetoothDevice bluetoothDevice;

    public BleLinkerClient(Application application, Client.Callback callback) {
        super(application, callback);
        mBleLinker = BleLinker.getInstance(application);
        mBleLinker.init();
        mBleLinker.setOnLinkListener(this);
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public void send(String ssid, String password, String startApName) {
        mResultModel = null;

        // The user data is startApName, plus "&token=" and the inherited mToken when that token is
        // non-empty. For example, "AP1" with token "t9" gives "AP1&token=t9", and setHasToken
        // records which case was taken.
        StringBuilder builder = new StringBuilder(startApName);
        if (!TextUtils.isEmpty(mToken)) {
            mBleLinker.setHasToken(true);
            builder.append("&token=").append(mToken);
        } else {
            mBleLinker.setHasToken(false);
        }
        // The password is masked so the step log shows only the SSID.
        mCallback.onStepNotify("ssid = " + ssid + ", password = ******");
        mBleLinker.setSsid(ssid);
        mBleLinker.setPassword(password);
        mBleLinker.setUserData(builder.toString());
        mBleLinker.setBleName("AZ");
        mCallback.onStepNotify("set userData:: " + mBleLinker.getUserData());
        try {
            mBleLinker.start(bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onFailed(-1, e.getMessage());
            return;
        }
        // This runs after the try block only when start did not throw.
        mCallback.onStart(null);
    }

    @Override
    public void onBluetoothEnabledChanged(boolean b) {

    }

    @Override
    public void onWifiConnectivityChanged(boolean b, String s, WifiInfo wifiInfo) {

    }

    @Override
    public void onModuleLinked(LinkedModule linkedModule) {
        LogUtils.d(linkedModule.toString());
    }

    @Override
    public void onModuleLinkTimeOut() {
        mCallback.onFailed(300, "time out");
    }

    @Override
    public void onDataNotified(byte[] bytes) {
        // The bytes are decoded with the platform default charset, and the hex dump is logged
        // alongside so bytes that are not valid text can still be read.
        String message = new String(bytes);
        String msg = String.format("hex-%s text-%s", GTransformer.bytes2HexStringWithWhitespace(bytes), message);
        mCallback.onStepNotify("onDataNotified :: " + msg);
    }

    @Override
    public boolean onModuleId(String s) {
        LogUtils.d("uuid = " + s);
        mCallback.onStepNotify("uuid = " + s);
        // A fresh model is created on every call. "dev1@all" or "dev1@" followed by mDomain keeps
        // dev1 as the id and returns true. Any other domain clears the model, reports a failure,
        // destroys the linker and falls through to false. An id without @, including null, is used
        // whole. "dev1@" splits into one element, so arr[1] throws and the catch returns false.
        mResultModel = new DeviceResultModel();
        if (s != null && s.contains("@")) {
            try {
                String[] arr = s.split("@");
                mResultModel.setDeviceId(arr[0]);

                String domain = arr[1];
                if (TextUtils.equals(domain, "all")
                        || TextUtils.equals(mDomain, domain)) {
                    return true;
                } else {
                    mResultModel = null;
                    mCallback.onFailed(-1, "不符合设备支持的域：" + domain + ", 当前环境域：" + mDomain);
                    mBleLinker.destroy();
                }
            } catch (Exception e) {
                LogUtils.i(e.toString(), e);
                mResultModel = null;
                return false;
            }
        } else {
            mResultModel.setDeviceId(s);
            return true;
        }
        return false;
    }

    @Override
    public void onFinished() {
        LogUtils.d("======= onFinished =======", mResultModel);
        // A null model means onModuleId never ran or rejected the id, so the session is reported
        // as failed.
        if (mResultModel != null) {
            mCallback.onSuccess(mResultModel);
        } else {
            mCallback.onFailed(-1, "没找到设备或超时，查看onProgress打印的日志");
        }
    }

    @Override
    public void onError(LinkingError linkingError) {
        mCallback.onFailed(500, linkingError.name());
    }

    @Override
    public void onProgress(LinkingProgress linkingProgress) {
        mCallback.onStepNotify("当前进度：" + linkingProgress.name());
    }

    @Override
    public void onDestroy() {
        mBleLinker.destroy();
    }
}
