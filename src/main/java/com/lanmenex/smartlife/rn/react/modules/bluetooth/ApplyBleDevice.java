/*
 * Wraps one BLE device together with the id the React Native side knows it by. write sends bytes
 * to a characteristic and resolves the JS promise with a result map built by
 * DeviceBridgeModule.createResult. startNotify subscribes to a characteristic and turns each
 * notification into a JSON event for JS. isConnect is a local flag: startNotify sets it,
 * disconnect clears it and setConnect overrides it. mDevice is dereferenced inside the callbacks,
 * so instances built with only an id must not call write or startNotify.
 */
package com.lanmenex.smartlife.rn.react.modules.bluetooth;

import androidx.core.util.Consumer;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.facebook.react.bridge.Promise;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.BleManager;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleNotifyCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleWriteCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.exception.BleException;
import com.lanmenex.smartlife.device.client.utils.HexAStrUtils;
import com.lanmenex.smartlife.rn.react.modules.DeviceBridgeModule;

import java.util.HashMap;
import java.util.Map;

public class ApplyBleDevice {
    /**
     * Stays null when the one-argument constructor is used.
     */
    private BleDevice mDevice;
    private String mDeviceId;
    private String mServiceUUID;
    private String mNotifyCharacteristicUUID;

    /**
     * The flag is set when a subscription is requested, not when it succeeds, and nothing here
     * checks the link state.
     */
    private boolean isConnect; //是否连接

    public BleDevice getDevice() {
        return mDevice;
    }


    public ApplyBleDevice(String deviceId) {
        mDeviceId = deviceId;
    }

    public ApplyBleDevice(BleDevice bleDevice, String deviceId) {
        this.mDevice = bleDevice;
        this.mDeviceId = deviceId;
    }

    public String getServiceUUID() {
        return mServiceUUID;
    }

    public ApplyBleDevice setServiceUUID(String serviceUUID) {
        this.mServiceUUID = serviceUUID;
        return this;
    }

    public String getNotifyCharacteristicUUID() {
        return mNotifyCharacteristicUUID;
    }

    public ApplyBleDevice setNotifyCharacteristicUUID(String notifyCharacteristicUUID) {
        this.mNotifyCharacteristicUUID = notifyCharacteristicUUID;
        return this;
    }

    /**
     * 发送数据RN数据
     */
    public void write(String serviceUUID, String characteristicUUID, byte[] data, Promise promise) {
        // The callback reports progress as current/total, so one write can produce several success
        // calls.
        BleManager.getInstance().write(mDevice, serviceUUID, characteristicUUID,
                data, true, 50L, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // Only the final part resolves: data sent in 3 parts triggers calls at
                        // 1/3, 2/3 and 3/3, and only 3/3 resolves 200.
                        if(current == total){
                            LogUtils.d(mDevice.getMac(),"写数据成功");
                            if(promise != null){
                                promise.resolve(DeviceBridgeModule.createResult(200,"success"));
                            }
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        if(promise != null){
                            // Failures also resolve rather than reject, so JS always receives a
                            // result map and must check the code, here 403.
                            promise.resolve(DeviceBridgeModule.createResult(403,exception.getDescription()));
                        }
                    }
                });
    }

    /**
     * 开启监听
     */
    public ApplyBleDevice startNotify(String serviceUUID, String characteristicUUID, Promise promise,Consumer<Boolean> resultConsumer) {
        // Set before the outcome is known, so it stays true even if onNotifyFailure fires
        // afterwards.
        isConnect = true;
        BleManager.getInstance().notify(mDevice, serviceUUID, characteristicUUID, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                LogUtils.d(mDevice.getMac(),"开始监听数据");
                // resultConsumer must be non-null, and it is told the outcome before the JS
                // promise is resolved.
                resultConsumer.accept(true);
                if(promise != null){
                    promise.resolve(DeviceBridgeModule.createResult(200,"success"));
                }
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                resultConsumer.accept(false);
                if(promise != null){
                    // A notify failure resolves with 502, which separates it from a write failure
                    // (403).
                    promise.resolve(DeviceBridgeModule.createResult(502,exception.getDescription()));
                }
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                Map<String,Object> msgMap = new HashMap<>();
                msgMap.put("deviceId", mDeviceId);

                // Each byte becomes one int entry, so a 4-byte notification yields a bleValue
                // array of 4 ints.
                int[] bleValueArray = new int[data.length];
                for (int i = 0; i < data.length; i++) {
                   bleValueArray[i] = HexAStrUtils.byteToInt(data[i]);
                }
                Map<String,int[]> valueMap = new HashMap<>();
                valueMap.put("bleValue",bleValueArray);
                // The payload shape is {"deviceId":id,"properties":[{"bleValue":[...]}]}, with
                // properties as a one-element array.
                msgMap.put("properties",new Object[]{valueMap});

                // JS must listen for this exact event name to receive notifications.
                DeviceBridgeModule.sendEvent("Notification_Device_Property_Native",GsonUtils.toJson(msgMap));
            }
        });

        return this;
    }

    /**
     * 断开设备连接
     */
    public void disconnect() {
        isConnect = false;
        BleManager.getInstance().disconnect(mDevice);
    }

    public boolean isConnect() {
        return isConnect;
    }

    public ApplyBleDevice setConnect(boolean connect) {
        isConnect = connect;
        return this;
    }
}
