/*
 * Drives one provisioning pass as a chain of BleManager callbacks on the main thread: start
 * connects, a successful connection turns on notify, notify success writes the configuration, and
 * each notification is offered to the listener as the module id. The shared flag mRunning marks a
 * live pass; finish clears it, cancels the time-out and disconnects, and every callback checks it,
 * so late callbacks of an ended pass do nothing. Settings come from the setters between init and
 * start, and the listener must be set before start because most callbacks use it without a null
 * check.
 */
package com.lanmenex.smartlife.device.client.channel.ble.hifen.bleLink;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.LinkedModule;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.LinkingError;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.LinkingProgress;
import com.lanmenex.smartlife.device.client.channel.ble.hifen.ble.OnLinkListener;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.BleManager;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleGattCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleNotifyCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleWriteCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.exception.BleException;

import java.nio.charset.StandardCharsets;

/**
 * Wi-Fi provisioning of a BLE module (one pass at a time, one linker for the app): connects to
 * the module through BleManager, turns on its notify characteristic, writes the network
 * configuration as JSON {"ssid","password","user_data","has_token"} to its write characteristic,
 * then waits for the module's id (its UTF-8 notification, "deviceId@domain"). A pass that gets no
 * id within LINK_TIME_OUT ms times out.
 */
public class BleLinker {
    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    /**
     * One minute for the whole pass, counted from start: connecting, notify, writing and the wait
     * for the id.
     */
    public static final long LINK_TIME_OUT = 60000;
    private static BleLinker sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable is kept for the time-out so finish can cancel exactly the one it posted.
     */
    private final Runnable mTimeout = this::timeOut;
    private OnLinkListener mListener;
    private boolean mHasToken;
    private String mSsid;
    private String mPassword;
    private String mUserData;
    private String mBleName;
    private BleDevice mDevice;
    /**
     * True from start until finish; error, timeOut and the finishing path act only while it is
     * set, so a pass reports at most one ending.
     */
    private boolean mRunning;

    private BleLinker(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BleLinker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BleLinker(context);
        }
        return sInstance;
    }

    /** Clears what a previous pass left: its settings and connection. */
    public void init() {
        // A running pass is ended first, silently, so its callbacks stop before the settings are
        // cleared.
        destroy();
        BleManager.getInstance().init(mContext);
        mHasToken = false;
        // Unset values stay null, and send then writes those keys with a JSON null value.
        mSsid = mPassword = mUserData = mBleName = null;
    }

    public void setOnLinkListener(OnLinkListener listener) {
        mListener = listener;
    }

    public void setHasToken(boolean hasToken) {
        mHasToken = hasToken;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setUserData(String userData) {
        mUserData = userData;
    }

    public String getUserData() {
        return mUserData;
    }

    public void setBleName(String bleName) {
        mBleName = bleName;
    }

    public void start(BluetoothDevice device) {
        if (device == null) {
            throw new IllegalArgumentException("no BLE module to link");
        }
        // With no name set any device passes; otherwise its name must start with it, so with "Mod"
        // a device named "Mod-0012" passes and one named "Lamp" or with no name throws, before any
        // running pass is touched.
        if (mBleName != null && (device.getName() == null || !device.getName().startsWith(mBleName))) {
            throw new IllegalArgumentException("module " + device.getName() + " is not a " + mBleName + " module");
        }
        destroy();
        mRunning = true;
        // The time-out is armed before connecting so a connection that never answers also ends the
        // pass.
        mHandler.postDelayed(mTimeout, LINK_TIME_OUT);
        progress(LinkingProgress.CONNECTING);
        BleManager.getInstance().connect(device.getAddress(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                error(LinkingError.CONNECT_FAILED);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                if (!mRunning) {
                    // A connection that completes after the pass ended is dropped at once.
                    BleManager.getInstance().disconnect(bleDevice);
                    return;
                }
                mDevice = bleDevice;
                progress(LinkingProgress.CONNECTED);
                mListener.onModuleLinked(new LinkedModule(device.getName(), device.getAddress()));
                // Notify is turned on first; send runs only once it succeeds, so the module's
                // reply can't arrive unheard.
                listen();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Disconnects asked for by finish come back as active and are not errors.
                if (!isActiveDisConnected) {
                    error(LinkingError.DISCONNECTED);
                }
            }
        });
    }

    private void listen() {
        BleManager.getInstance().notify(mDevice, SERVICE_UUID, NOTIFY_UUID, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                send();
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                error(LinkingError.SERVICE_NOT_FOUND);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                if (!mRunning) {
                    return;
                }
                mListener.onDataNotified(data);
                // When the listener rejects the id, the pass keeps waiting for another
                // notification until the time-out; mRunning is read again because the listener's
                // own calls may have ended the pass. FINISHED is reported, then the link is
                // closed, then onFinished.
                if (mListener.onModuleId(new String(data, StandardCharsets.UTF_8).trim()) && mRunning) {
                    progress(LinkingProgress.FINISHED);
                    finish();
                    mListener.onFinished();
                }
            }
        });
    }

    private void send() {
        JsonObject config = new JsonObject();
        config.addProperty("ssid", mSsid);
        config.addProperty("password", mPassword);
        config.addProperty("user_data", mUserData);
        config.addProperty("has_token", mHasToken);
        progress(LinkingProgress.SENDING_CONFIG);
        // Split into 20-byte packets 50 ms apart: a 70-byte JSON goes as 20, 20, 20 and 10 bytes,
        // with onWriteSuccess called for current 1 to 4 of total 4.
        BleManager.getInstance().write(mDevice, SERVICE_UUID, WRITE_UUID, config.toString().getBytes(StandardCharsets.UTF_8),
                true, 50, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // Only the last packet moves the progress on, and not after the pass
                        // ended.
                        if (current == total && mRunning) {
                            progress(LinkingProgress.CONFIG_SENT);
                            progress(LinkingProgress.WAITING_MODULE_ID);
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        error(LinkingError.WRITE_FAILED);
                    }
                });
    }

    private void progress(LinkingProgress progress) {
        if (mListener != null) {
            mListener.onProgress(progress);
        }
    }

    private void error(LinkingError error) {
        if (mRunning) {
            finish();
            mListener.onError(error);
        }
    }

    private void timeOut() {
        if (mRunning) {
            finish();
            mListener.onModuleLinkTimeOut();
        }
    }

    /**
     * mRunning is cleared first so the disconnect's own callbacks find the pass ended; mDevice is
     * null when the pass never connected.
     */
    private void finish() {
        mRunning = false;
        mHandler.removeCallbacks(mTimeout);
        if (mDevice != null) {
            BleManager.getInstance().disconnect(mDevice);
            mDevice = null;
        }
    }

    /** Ends the pass in progress, if any, without reporting. */
    public void destroy() {
        finish();
    }
}
