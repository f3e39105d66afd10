package com.lanmenex.smartlife.device.client.channel.ble.smartble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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
    /** The notification switch of a characteristic (its client configuration descriptor). */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int SPLIT_SIZE = 20;
    private final Map<String, Link> mLinks = new ConcurrentHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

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

    /** Asks the user to turn Bluetooth on; the answer comes to the activity's onActivityResult. */
    public static void enableForActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /** Connects to the device with this MAC and discovers its services; callbacks come on the main thread. */
    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onConnectFail(new BleDevice(null), new BleException(BleException_BLUETOOTH_OFF, "Bluetooth not enable!"));
            return null;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onConnectFail(new BleDevice(null), new BleException(BleException_OTHER, "Not a MAC address: " + mac));
            return null;
        }
        Link link = new Link(new BleDevice(adapter.getRemoteDevice(mac)), callback);
        callback.onStartConnect();
        mLinks.put(mac, link);
        link.gatt = link.device.getDevice().connectGatt(mContext, false, link);
        mHandler.postDelayed(link::timeout, mConnectOverTime > 0 ? mConnectOverTime : 10000);
        return link.gatt;
    }

    public void notify(BleDevice device, String serviceUUID, String characteristicUUID, BleNotifyCallback callback) {
        Link link = device == null ? null : mLinks.get(device.getMac());
        BluetoothGattCharacteristic characteristic = link == null || !link.connected ? null : link.characteristic(serviceUUID, characteristicUUID);
        if (characteristic == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException(BleException_OTHER, "this characteristic not support notify!"));
            return;
        }
        link.notifies.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        link.pendingNotify = callback;
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.pendingNotify = null;
            link.notifies.remove(characteristic.getUuid());
            callback.onNotifyFailure(new BleException(BleException_OTHER, "gatt writeDescriptor fail"));
        }
    }

    /** Writes data, in packets of 20 bytes when split, interval ms apart; each packet written is reported. */
    public void write(BleDevice device, String serviceUUID, String characteristicUUID, byte[] data,
                      boolean split, long interval, BleWriteCallback callback) {
        Link link = device == null ? null : mLinks.get(device.getMac());
        BluetoothGattCharacteristic characteristic = link == null || !link.connected ? null : link.characteristic(serviceUUID, characteristicUUID);
        if (characteristic == null || data == null || data.length == 0) {
            callback.onWriteFailure(new BleException(BleException_OTHER, characteristic == null ? "this characteristic not support write!" : "the data to write is empty"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        int size = split ? SPLIT_SIZE : data.length;
        for (int i = 0; i < data.length; i += size) {
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        }
        link.pendingWrite = new Write(link, characteristic, packets, interval, callback);
        link.pendingWrite.next();
    }

    public void disconnect(BleDevice device) {
        Link link = device == null ? null : mLinks.get(device.getMac());
        if (link != null) {
            link.activeDisconnect = true;
            link.gatt.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Link link : mLinks.values()) {
            disconnect(link.device);
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Link link : mLinks.values()) {
            if (link.connected) {
                devices.add(link.device);
            }
        }
        return devices;
    }

    public boolean isConnected(BleDevice device) {
        Link link = device == null ? null : mLinks.get(device.getMac());
        return link != null && link.connected;
    }

    private static final int BleException_BLUETOOTH_OFF = 102;
    private static final int BleException_TIMEOUT = 100;
    private static final int BleException_OTHER = 103;

    /** One device's GATT link; the framework's callbacks are handed on on the main thread. */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifies = new ConcurrentHashMap<>();
        BluetoothGatt gatt;
        volatile boolean connected;
        volatile boolean activeDisconnect;
        volatile boolean ended;
        BleNotifyCallback pendingNotify;
        Write pendingWrite;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUUID, String characteristicUUID) {
            BluetoothGattService service = serviceUUID == null ? null : gatt.getService(UUID.fromString(serviceUUID));
            return service == null || characteristicUUID == null ? null : service.getCharacteristic(UUID.fromString(characteristicUUID));
        }

        void timeout() {
            if (!connected && !ended) {
                end(false, new BleException(BleException_TIMEOUT, "Timeout Exception Occurred!"), 0);
            }
        }

        /** The link is over: a failed connect, or a connection lost (or closed by the app). */
        void end(boolean wasConnected, BleException failure, int status) {
            ended = true;
            connected = false;
            mLinks.remove(device.getMac(), this);
            gatt.close();
            if (wasConnected) {
                callback.onDisConnected(activeDisconnect, device, gatt, status);
            } else {
                callback.onConnectFail(device, failure);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mHandler.post(() -> {
                if (ended) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    end(connected, new BleException(status, "Gatt Exception Occurred!"), status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mHandler.post(() -> {
                if (ended || connected) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, gatt, status);
                } else {
                    end(false, new BleException(status, "GATT discover services exception occurred!"), status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback notify = pendingNotify;
            pendingNotify = null;
            if (notify == null) {
                return;
            }
            mHandler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notify.onNotifySuccess();
                } else {
                    notifies.remove(descriptor.getCharacteristic().getUuid());
                    notify.onNotifyFailure(new BleException(status, "GATT exception occurred!"));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            BleNotifyCallback notify = notifies.get(characteristic.getUuid());
            if (notify != null) {
                mHandler.post(() -> notify.onCharacteristicChanged(value));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            Write write = pendingWrite;
            if (write != null) {
                mHandler.post(() -> write.written(status));
            }
        }
    }

    /** A write in packets, each sent when the one before it is written. */
    private class Write {
        final Link link;
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final long interval;
        final BleWriteCallback callback;
        int index;

        Write(Link link, BluetoothGattCharacteristic characteristic, List<byte[]> packets, long interval, BleWriteCallback callback) {
            this.link = link;
            this.characteristic = characteristic;
            this.packets = packets;
            this.interval = interval;
            this.callback = callback;
        }

        void next() {
            characteristic.setValue(packets.get(index));
            if (!link.connected || !link.gatt.writeCharacteristic(characteristic)) {
                fail(new BleException(BleException_OTHER, "gatt writeCharacteristic fail"));
            }
        }

        void written(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new BleException(status, "GATT exception occurred!"));
                return;
            }
            byte[] packet = packets.get(index++);
            if (index < packets.size()) {
                mHandler.postDelayed(this::next, interval);
            } else if (link.pendingWrite == this) {
                link.pendingWrite = null;
            }
            callback.onWriteSuccess(index, packets.size(), packet);
        }

        void fail(BleException exception) {
            if (link.pendingWrite == this) {
                link.pendingWrite = null;
            }
            callback.onWriteFailure(exception);
        }
    }
}
