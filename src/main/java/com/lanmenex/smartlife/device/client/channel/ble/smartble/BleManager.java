/*
 * mLinks holds one Link per MAC; each Link is the BluetoothGattCallback of its own connection and
 * keeps its GATT handle, state and the callbacks waiting on it. connect replaces any older Link
 * for that MAC, and the Link's time-out, retries and service discovery decide between
 * onConnectSuccess and onConnectFail. A device counts as connected only after its services are
 * found. notify and write need that connected Link and look up the characteristic in its services.
 * Each Link has one slot for a pending descriptor write and one for a pending characteristic
 * write.
 */
package com.lanmenex.smartlife.device.client.channel.ble.smartble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleGattCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleNotifyCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleWriteCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's BLE (GATT) client (one for the app) and its connection settings: reconnect count and
 * pause, connect and operation timeouts (ms). It connects to devices by MAC, turns on
 * notifications of a characteristic and writes to one (split into 20-byte packets); every result
 * is reported on the main thread.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    /**
     * UUID of the standard client characteristic configuration descriptor, written to make the
     * device send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * 20 bytes is the payload of one write at the default ATT MTU of 23.
     */
    private static final int PACKET = 20;
    private Context mContext;
    private boolean mEnableLog;
    /**
     * 0 by default: a failed connection is reported at once, without retries.
     */
    private int mReConnectCount;
    private long mReConnectInterval;
    /**
     * Covers both connecting and service discovery; the timer is cancelled only when discovery
     * ends or the attempt fails.
     */
    private long mConnectOverTime = 10000;
    private int mOperateTimeout = 5000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> mLinks = new ConcurrentHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Asks the user to turn Bluetooth on; the answer comes to the activity's onActivityResult. */
    public static void enableForActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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

    public void connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            // The failure carries a BleDevice only when the adapter exists and the MAC is valid,
            // that is when Bluetooth is merely off.
            BleDevice device = adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac) ? null
                    : new BleDevice(adapter.getRemoteDevice(mac), null);
            // Posted, not called, so the failure always arrives after connect returns.
            mHandler.post(() -> callback.onConnectFail(device, new BleException(-1, "Bluetooth not enabled or bad address")));
            return;
        }
        // A second connect to the same MAC closes the older Link without telling its callback.
        Link old = mLinks.remove(mac);
        if (old != null) {
            old.close();
        }
        Link link = new Link(new BleDevice(adapter.getRemoteDevice(mac), null), callback);
        mLinks.put(mac, link);
        // onStartConnect runs on the caller's thread, before the connection starts.
        callback.onStartConnect();
        link.connect();
    }

    public boolean isConnected(BleDevice device) {
        Link link = device == null ? null : mLinks.get(device.getMac());
        return link != null && link.connected;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Link link : mLinks.values()) {
            if (link.connected) {
                list.add(link.device);
            }
        }
        return list;
    }

    public void disconnect(BleDevice device) {
        Link link = device == null ? null : mLinks.remove(device.getMac());
        if (link != null) {
            // onDisConnected follows, marked active, only if the Link was fully connected.
            link.disconnect();
        }
    }

    public void disconnectAllDevice() {
        // Keys are copied so the map can be changed while looping.
        for (String mac : new ArrayList<>(mLinks.keySet())) {
            Link link = mLinks.remove(mac);
            if (link != null) {
                link.disconnect();
            }
        }
    }

    public void notify(BleDevice device, String serviceUUID, String characteristicUUID, BleNotifyCallback callback) {
        Link link = device == null ? null : mLinks.get(device.getMac());
        BluetoothGattCharacteristic chr = link == null ? null : link.find(serviceUUID, characteristicUUID);
        // setCharacteristicNotification only enables local delivery; the descriptor write below
        // asks the device itself to notify.
        if (chr == null || !link.gatt.setCharacteristicNotification(chr, true)) {
            mHandler.post(() -> callback.onNotifyFailure(new BleException(-1, "this characteristic not support notify")));
            return;
        }
        // Registered before the descriptor write so notifications that arrive early still reach
        // the callback; a new notify for the same characteristic replaces the old callback.
        link.notifyCallbacks.put(chr.getUuid(), callback);
        BluetoothGattDescriptor descriptor = chr.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            // Without the descriptor there is nothing to write, so success is reported straight
            // away.
            mHandler.post(callback::onNotifySuccess);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        BleNotifyCallback busy = link.pendingNotify;
        link.pendingNotify = callback;
        // One descriptor write at a time per Link: if one is pending, or the write can't start,
        // the earlier pending callback is put back and the new one fails.
        if (busy != null || !link.gatt.writeDescriptor(descriptor)) {
            link.pendingNotify = busy;
            mHandler.post(() -> callback.onNotifyFailure(new BleException(-1, "gatt writeDescriptor fail")));
        }
    }

    /** Writes the data, in 20-byte packets interval ms apart when split, else as one packet. */
    public void write(BleDevice device, String serviceUUID, String characteristicUUID, byte[] data,
                      boolean split, long interval, BleWriteCallback callback) {
        Link link = device == null ? null : mLinks.get(device.getMac());
        BluetoothGattCharacteristic chr = link == null ? null : link.find(serviceUUID, characteristicUUID);
        if (chr == null || data == null || data.length == 0) {
            mHandler.post(() -> callback.onWriteFailure(new BleException(-1, chr == null ? "this characteristic not support write" : "data is null")));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        // With 45 bytes, split gives packets of 20, 20 and 5; unsplit gives one packet of 45.
        int size = split ? PACKET : data.length;
        for (int i = 0; i < data.length; i += size) {
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        }
        // Packets go one at a time, each after the previous one's success.
        link.writeNext(chr, packets, 0, interval, callback);
    }

    private void log(String msg) {
        if (mEnableLog) {
            LogUtils.d(msg);
        }
    }

    /** One device's GATT connection and the operations waiting on it. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
        BluetoothGatt gatt;
        /**
         * volatile so isConnected and getAllConnectedDevice see changes made on the main thread.
         */
        volatile boolean connected;
        /**
         * Set once disconnect is asked for, so the following state change is reported as active
         * and not taken as a failed attempt.
         */
        boolean active;
        int retries;
        BleNotifyCallback pendingNotify;
        BleWriteCallback writeCallback;
        final Runnable connectTimeout = () -> failConnect(new BleException(-1, "connect time out"));

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connect() {
            log("connect " + device.getMac());
            // The time-out is armed before connectGatt so an attempt that never answers fails
            // through failConnect.
            mHandler.postDelayed(connectTimeout, mConnectOverTime);
            // autoConnect false asks for a direct connection rather than waiting for the device to
            // appear.
            gatt = device.getDevice().connectGatt(mContext, false, this);
        }

        void close() {
            mHandler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.close();
            }
        }

        void disconnect() {
            active = true;
            boolean wasConnected = connected;
            connected = false;
            close();
            if (wasConnected) {
                mHandler.post(() -> callback.onDisConnected(true, device, gatt, 0));
            }
        }

        void failConnect(BleException e) {
            close();
            // Retries only while this Link is still the one in the map: with a count of 2, the
            // first two failures reconnect after the pause and the third is reported.
            if (retries++ < mReConnectCount && mLinks.get(device.getMac()) == this) {
                mHandler.postDelayed(() -> {
                    // Checked again after the pause, since a disconnect or a newer connect may
                    // have replaced this Link meanwhile.
                    if (mLinks.get(device.getMac()) == this) {
                        connect();
                    }
                }, mReConnectInterval);
                return;
            }
            // Two-argument remove deletes only this Link, leaving a newer one for the same MAC.
            mLinks.remove(device.getMac(), this);
            callback.onConnectFail(device, e);
        }

        BluetoothGattCharacteristic find(String service, String characteristic) {
            if (!connected || service == null || characteristic == null) {
                return null;
            }
            BluetoothGattService s = gatt.getService(UUID.fromString(service));
            return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
        }

        void writeNext(BluetoothGattCharacteristic chr, List<byte[]> packets, int index, long interval, BleWriteCallback cb) {
            // Each packet gets its own time-out and a wrapper in the single writeCallback slot;
            // onCharacteristicWrite hands the result to it, and on success the wrapper reports
            // packet index + 1 of the total and posts the next packet after interval ms.
            byte[] packet = packets.get(index);
            Runnable timeout = () -> {
                // Clearing the slot makes a late acknowledgement of this packet be ignored.
                writeCallback = null;
                cb.onWriteFailure(new BleException(-1, "write time out"));
            };
            writeCallback = new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    mHandler.removeCallbacks(timeout);
                    cb.onWriteSuccess(index + 1, packets.size(), packet);
                    if (index + 1 < packets.size()) {
                        mHandler.postDelayed(() -> writeNext(chr, packets, index + 1, interval, cb), interval);
                    }
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    mHandler.removeCallbacks(timeout);
                    cb.onWriteFailure(exception);
                }
            };
            mHandler.postDelayed(timeout, mOperateTimeout);
            chr.setValue(packet);
            // If the write can't start, the failure is posted; the wrapper's onWriteFailure also
            // cancels the time-out.
            if (!gatt.writeCharacteristic(chr)) {
                BleWriteCallback pending = writeCallback;
                writeCallback = null;
                mHandler.post(() -> pending.onWriteFailure(new BleException(-1, "gatt writeCharacteristic fail")));
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // The system calls this off the main thread; the work is posted so Link state changes
            // on the main thread.
            mHandler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt = g;
                    // Reaching the connected state is not yet success: connected is set only after
                    // services are found.
                    if (!g.discoverServices()) {
                        failConnect(new BleException(status, "discover services fail"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A drop after full connection is a disconnect, reported with active telling
                    // whether disconnect asked for it.
                    if (connected) {
                        connected = false;
                        mLinks.remove(device.getMac(), this);
                        g.close();
                        callback.onDisConnected(active, device, g, status);
                    } else if (!active) {
                        mHandler.removeCallbacks(connectTimeout);
                        failConnect(new BleException(status, "connect fail"));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mHandler.post(() -> {
                // Discovery ends the attempt either way, so the connect time-out is cancelled
                // here.
                mHandler.removeCallbacks(connectTimeout);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                } else {
                    failConnect(new BleException(status, "discover services fail"));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(() -> {
                BleNotifyCallback cb = pendingNotify;
                pendingNotify = null;
                // Null when no notify is waiting; the descriptor write is then ignored.
                if (cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onNotifySuccess();
                } else {
                    // A failed enable also drops the registration, so no notifications go to that
                    // callback.
                    notifyCallbacks.values().remove(cb);
                    cb.onNotifyFailure(new BleException(status, "gatt descriptor write fail"));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(() -> {
                BleWriteCallback cb = writeCallback;
                writeCallback = null;
                if (cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The counts and data passed here are ignored; writeNext's wrapper reports its
                    // own index, total and packet.
                    cb.onWriteSuccess(0, 0, null);
                } else {
                    cb.onWriteFailure(new BleException(status, "gatt write fail"));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            BleNotifyCallback cb = notifyCallbacks.get(characteristic.getUuid());
            if (cb != null && value != null) {
                // The value is copied on the callback thread because the characteristic's value
                // can change with the next notification before the posted call runs.
                byte[] copy = value.clone();
                mHandler.post(() -> cb.onCharacteristicChanged(copy));
            }
        }
    }
}
