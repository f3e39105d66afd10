/*
 * Bridges a React Native screen to one device's data and Bluetooth link. JS calls fetch device
 * details and product specs, send commands over HTTP or MQTT, and connect, write to and query a
 * BLE device; results come back either as code/msg maps or as code/data JSON strings. Updates flow
 * back as events: MQTT topic and WebSocket pushes are deduplicated by msg_id and emitted as
 * property notifications, while LiveData and link changes go out as device notifications and
 * adapter on/off as Bluetooth state notifications. Several calls read the device LiveData cached
 * by fetchDevice and do nothing useful until it holds a value. When a local_ble device loses its
 * link, a main-thread handler retries one second after each loss or failed attempt, within a
 * five-minute window.
 */
package com.lanmenex.smartlife.rn.react.modules;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.reflect.TypeToken;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.receiver.BluetoothMonitorReceiver;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScanRuleConfig;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScannerManager;
import com.lanmenex.smartlife.device.client.channel.ble.scan.callback.BleScanCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.BleManager;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.callback.BleGattCallback;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.exception.BleException;
import com.lanmenex.smartlife.rn.react.ReactModel;
import com.lanmenex.smartlife.rn.react.modules.bluetooth.ApplyBleDevice;
import com.lanmenex.smartlife.rn.react.modules.entity.DeviceTopicRNRespMessage;
import com.lanmenex.smartlife.rn.react.modules.entity.DeviceTopicRNSendMessage;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.product.entity.WCloudSpec;
import com.lanmenex.smartlife.sdk.push.WCloudWebSocketPushHandler;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 与设备相关JS通知
 */
public class DeviceBridgeModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener, OnTopicListener, BluetoothMonitorReceiver.OnStateChangeListener {

    /**设备信息或状态发生变化的通知*/
    public static final String EVENT_NAME_NOTIFICATION = "Notification_Device_Native";
    /**设备属性发生了变化*/
    public static final String EVENT_NAME_NOTIFICATION_PROPERTY = "Notification_Device_Property_Native";
    /**
     * Event carrying {"state": true|false} whenever the adapter turns on or off, or the
     * enable-Bluetooth dialog returns.
     */
    public static final String EVENT_NAME_NOTIFICATION_BLE_STATE = "Notification_Device_Ble_State";
    private static final int MESSAGE_CACHE_COUNT = 5;
    /**
     * Subscriptions disposed in onHostDestroy; the list is created lazily by addDisposable.
     */
    private List<Disposable> mDisposables;
    private ReactModel mModel;
    /**
     * Static so the static sendEvent can reach JS; it holds the context of the most recently
     * constructed module.
     */
    public static ReactApplicationContext reactApplicationContext;
    /**
     * Device detail for the screen, set by fetchDevice and read by the spec, BLE connect,
     * disconnect and reconnect paths; it stays null until fetchDevice has passed its cache check.
     */
    private LiveData<DeviceDetail> mDetailLiveData;
    /**
     * Promise of the pending fetchDevice call. The first LiveData emission resolves and clears it,
     * and later emissions become change events instead.
     */
    private Promise mPromise;
    /** 蓝牙连接的设备*/
    private ArrayMap<String, ApplyBleDevice> mConnectDevices = new ArrayMap<>();
    /**
     * Receives adapter and ACL broadcasts and calls back onStateChange and onDeviceStateChange on
     * this module.
     */
    private BluetoothMonitorReceiver mBluetoothMonitorReceiver = new BluetoothMonitorReceiver(this);
    /**
     * Schedules BLE reconnects as what=0 messages that carry the device id.
     */
    private ReconnectHandler mReconnectHandler = new ReconnectHandler(this);
    /**
     * Main-thread handler that delays the connect after a scan match, so that one newer match can
     * cancel an older pending connect.
     */
    private Handler mDispatchHandler = new Handler(Looper.getMainLooper());
    /**
     * Request code that ties the enable-Bluetooth dialog result in onActivityResult to
     * openBlePermission.
     */
    private static final int ENABLE_REQUEST = 0x10;
    /** 打开和关闭蓝牙的回调*/
    private Promise mBleEnablePromise;
    /**
     * Last adapter state that was reported to JS. It starts at 0, which matches neither STATE_ON
     * nor STATE_OFF, so the first on or off change is always emitted.
     */
    private volatile int mBleState = 0;
    /**
     * Guards onHostResume so the topic and WebSocket listeners are registered only once until
     * onHostDestroy clears it.
     */
    private boolean isAddNotifyListener = false;
    /**
     * Recently seen msg_id values, oldest first, used to drop duplicate pushes that arrive through
     * both MQTT and WebSocket.
     */
    private final Queue<String> messageReceiveCache = new LinkedList<>();

    public DeviceBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        initBle();
        reactApplicationContext = reactContext;

        IntentFilter intentFilter = new IntentFilter();
        // The receiver watches adapter state and ACL link changes for the module's lifetime and is
        // unregistered in onCatalystInstanceDestroy.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // The receiver is registered on the React context, so onCatalystInstanceDestroy has to
        // unregister it through the same context.
        reactContext.registerReceiver(mBluetoothMonitorReceiver, intentFilter);
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    private void initBle() {
    }

    @NonNull
    @Override
    public String getName() {
        return "DeviceBridgeModule";
    }

    /**
     * Creates the model lazily from the current activity's application. This returns null while no
     * activity is attached, so every caller has to be ready for null.
     */
    private ReactModel getModel() {
        if (mModel == null && getCurrentActivity() != null) {
            mModel = new ReactModel(getCurrentActivity().getApplication());
        }

        return mModel;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Teardown unregisters the receiver, asks each tracked BLE device to disconnect and then
        // empties the map, so stale wrappers cannot be reused.
        reactApplicationContext.unregisterReceiver(mBluetoothMonitorReceiver);
        if (mConnectDevices != null && !mConnectDevices.isEmpty()) {
            for (String deviceId : mConnectDevices.keySet()) {
                ApplyBleDevice device = mConnectDevices.get(deviceId);
                if (device != null) device.disconnect();
            }
            mConnectDevices.clear();
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    /**
     * Collects a subscription so that onHostDestroy can dispose it.
     */
    private void addDisposable(Disposable disposable) {
        if (mDisposables == null) {
            mDisposables = new ArrayList<>();
        }
        mDisposables.add(disposable);
    }

    @Override
    public void onHostResume() {
        // Registration waits for an activity, because getModel needs one. The flag stops repeated
        // resumes from adding duplicate listeners.
        if (!isAddNotifyListener && getCurrentActivity() != null) {
            getModel();
            // The listener is keyed by the simple class name "DeviceBridgeModule", and
            // removeTopicListener uses the same key.
            ControlDelegateService.getInstance().addTopicListener(getClass().getSimpleName(), this);
            isAddNotifyListener = true;

            // WebSocket pushes go through the same onMessage dedup path as MQTT topic messages.
            SmartLifeApplication.getMainApplication().addWebSocketListener(mSimpleSocketListener);
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // The WebSocket listener is removed here whether or not an activity is still attached,
        // while topic removal still depends on the guard below.
        SmartLifeApplication.getMainApplication().removeWebSocketListener(mSimpleSocketListener);

        if (isAddNotifyListener && getCurrentActivity() != null) {
            LogUtils.d("移除RN页面的推送监听");
            ControlDelegateService.getInstance().removeTopicListener(getClass().getSimpleName());
            isAddNotifyListener = false;
        }

        // Cancels pending scan-match connects and all scheduled reconnects, so no BLE work runs
        // after the host is gone.
        mDispatchHandler.removeCallbacksAndMessages(null);
        mReconnectHandler.removeCallbacksAndMessages(null);

        if (mDisposables == null) return;
        final Iterator<Disposable> iterator = mDisposables.iterator();
        while (iterator.hasNext()) {
            Disposable disposable = iterator.next();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the enable-Bluetooth request answers here, and only while openBlePermission has a
        // promise waiting.
        if (requestCode == ENABLE_REQUEST && mBleEnablePromise != null) {
            Map<String, Object> map = new HashMap<>();
            // RESULT_OK means the user agreed to turn Bluetooth on; any other result code reports
            // false.
            map.put("state", resultCode == Activity.RESULT_OK);
            sendEvent(EVENT_NAME_NOTIFICATION_BLE_STATE, GsonUtils.toJson(map));

            if (mBleEnablePromise != null) {
                // The promise resolves with 200 whatever the user chose; JS learns the outcome
                // from the state event just sent.
                mBleEnablePromise.resolve(createResult(200, "success"));
                mBleEnablePromise = null;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConnectActive(boolean isConnect) {

    }

    @Override
    public void onTopicMessage(String message) {
        onMessage(message);
    }

    /**
     * Shared entry for MQTT topic messages and WebSocket strings: a message that passes the msg_id
     * dedup is forwarded unchanged as a property event.
     */
    public void onMessage(String message) {
        try {
            boolean hasDate = messageAddCache(message);
            if (hasDate) sendEvent(EVENT_NAME_NOTIFICATION_PROPERTY, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断队列里是否有相同的msg_id
     * 如果有相同的则返回false，反之返回true
     */
    private boolean messageAddCache(String message) {
        // Locks on the class, so the cache check and update are atomic even when pushes arrive on
        // different threads.
        synchronized (DeviceBridgeModule.class) {
            try {
                // JSON numbers parse to Double here, so a numeric msg_id such as 12 becomes the
                // string "12.0" in the cache.
                Map<String, Object> map = GsonUtils.getGson().fromJson(message, new TypeToken<Map<String, Object>>(){}.getType());
                // A message without a msg_id key skips dedup and is forwarded by the return true
                // at the end.
                if (map.containsKey("msg_id")) {
                    String msgId = map.get("msg_id").toString();
                    // An empty msg_id is forwarded but never cached, so it can never be treated as
                    // a duplicate.
                    if (!TextUtils.isEmpty(msgId)) {
                        Iterator<String> iterator = messageReceiveCache.iterator();
                        while (iterator.hasNext()) {
                            String cacheMsgId = iterator.next();
                            if (TextUtils.equals(cacheMsgId, msgId)) {
                                LogUtils.w("接收到一条相同的数据，不下发", message);
                                return false;
                            }
                        }

                        // Eviction runs before insertion, so the queue holds the six most recent
                        // ids: with six cached, the oldest is removed and the new one makes six
                        // again.
                        if (messageReceiveCache.size() > 5) {
                            LogUtils.w("缓存数量大于5，移除队列第一个数据");
                            messageReceiveCache.remove();
                        }
                        messageReceiveCache.offer(msgId);
                    } else {
                        LogUtils.w("msg_id为空，不处理，下发给RN");
                    }

                    return true;
                }
            } catch (Exception e) {
                // JSON that cannot be parsed is still forwarded to JS, only logged.
                LogUtils.i("数据格式不正确", e);
                return true;
            }
        }

        return true;
    }

    /**
     * Only the text form of a WebSocket push is handled; binary frames are ignored.
     */
    private final WCloudWebSocketPushHandler.SimpleSocketListener mSimpleSocketListener = new WCloudWebSocketPushHandler.SimpleSocketListener() {
        @Override
        public <T> void onMessage(ByteBuffer data, T object) {

        }

        @Override
        public <T> void onMessage(String string, T object) {
            try {
                LogUtils.d("web socket 发送一条推送给RN", string);
                DeviceBridgeModule.this.onMessage(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the {"code": ..., "data": ...} JSON string that several calls resolve with. It
     * differs from the code/msg map built by createResult.
     */
    private String toJsonString(int code, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("data", data);
        return GsonUtils.toJson(map);
    }

    /**
     * 获取设备信息
     * @param deviceId 获取设备的ID
     * @param promise 也可以通过回调接受数据
     */
    @ReactMethod
    public void fetchDevice(String deviceId, Promise promise) {
        // Resolves with 500 when no activity is attached, because both the model and the LiveData
        // observer need one.
        if (getModel() == null || getCurrentActivity() == null) {
            promise.resolve(toJsonString(500, "native module initialize failed"));
            return;
        }

        // Cache hit: if the loaded detail already belongs to this deviceId, the promise resolves
        // at once without loading again.
        if (mDetailLiveData != null) {
            DeviceDetail deviceDetail = mDetailLiveData.getValue();
            if (deviceDetail != null && TextUtils.equals(deviceDetail.getDeviceId(), deviceId)) {
                promise.resolve(toJsonString(200, deviceDetail));
                return;
            }
        }

        // Only one pending fetch is kept, so a second call made before the first emission replaces
        // the earlier promise.
        this.mPromise = promise;
        // LiveData.observe has to be called on the main thread, so loading and observing are
        // posted there.
        getCurrentActivity().runOnUiThread(() -> {
            mDetailLiveData = getModel().loadDeviceDetail(deviceId);
            // The current activity is the lifecycle owner, so observation stops when that activity
            // is destroyed. The cast needs an AppCompatActivity.
            mDetailLiveData.observe((AppCompatActivity) getCurrentActivity(), detail -> {
                if (this.mPromise != null) {
                    String change = toJsonString(200, detail);
                    LogUtils.d(change);
                    this.mPromise.resolve(change);
                    this.mPromise = null;
                } else {
                    // After the first emission, a null detail is taken to mean the device is gone,
                    // and the hosting activity is finished.
                    if (detail == null) {
                        getCurrentActivity().finish();
                        return;
                    }
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("action", "deviceInfoChange");
                    map.put("device", detail);
                    String change = GsonUtils.toJson(map);
                    LogUtils.d("设备信息发生了变化::", change);
                    sendEvent(EVENT_NAME_NOTIFICATION, change);
                }
            });
        });
    }

    @ReactMethod
    @Deprecated
    public void fetchVirtualDeviceInfo(String packageName, Callback callBack, Callback errCallBack) {

    }

    @ReactMethod
    @Deprecated
    public void fetchProperties(String packageName, Callback callBack, Callback errCallBack) {

    }

    /**
     * 下发设备设置
     * @param message json
     */
    @ReactMethod
    public void sendTopicMessage(String message, Promise promise) {
        // Command routing: 300009 fetches property values over HTTP, 300013 sends a command over
        // HTTP, and everything else is published over MQTT. A 300009 without a usable first
        // device_id, or a 300013 without device_id, also falls through to MQTT.
        if (!TextUtils.isEmpty(message)) {
            Map<String, Object> map = GsonUtils.fromJson(message, new TypeToken<Map<String, Object>>(){}.getType());
            int cmd = 0;
            if (map != null && map.get("command") != null) {
                try {
                    // Gson maps JSON numbers to Double, so 300009 arrives as 300009.0. A
                    // non-numeric command throws here and leaves cmd at 0, so the message goes
                    // out over MQTT.
                    cmd = ((Double) map.get("command")).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first entry of data is used; its device_id and product_key make up the
            // single-item request list.
            if (cmd == 300009) {
                DeviceTopicRNSendMessage deviceTopicMessage = GsonUtils.fromJson(message, DeviceTopicRNSendMessage.class);
                List<WCloudDeviceRequestInfo> list = new ArrayList<>();
                WCloudDeviceRequestInfo info = new WCloudDeviceRequestInfo();
                if (deviceTopicMessage.getData() != null && deviceTopicMessage.getData() != null
                        && deviceTopicMessage.getData().size() > 0
                        && !TextUtils.isEmpty(deviceTopicMessage.getData().get(0).getDevice_id())) {

                    info.setDevice_id(deviceTopicMessage.getData().get(0).getDevice_id());
                    info.setProduct_key(deviceTopicMessage.getData().get(0).getProduct_key());
                    list.add(info);
                    // The promise resolves as soon as the request is issued; the fetched values
                    // arrive later as a property event shaped like a push reply.
                    promise.resolve(toJsonString(200, true));

                    // mModel is read directly, so this path needs the model already created by
                    // onHostResume or an earlier getModel call.
                    mModel.fetchDeviceProperties(list, new WCloudHttpCallback<WCloudListInfo<WCloudDeviceProperty>>() {
                        @Override
                        public void argHttpSuccessCallback(WCloudListInfo<WCloudDeviceProperty> arg) {
                            DeviceTopicRNRespMessage respMessage = new DeviceTopicRNRespMessage(300009, 0, deviceTopicMessage.getMsg_id(), deviceTopicMessage.getTimestamp());

                            // The reply reuses the caller's msg_id and timestamp. An empty result
                            // list sends no event, and an HTTP failure is silent.
                            if (arg.getList() != null && arg.getList().size() > 0) {
                                respMessage.setData(arg.getList());

                                try {
                                    LogUtils.d("发送设备物模型状态值推送给RN", GsonUtils.toJson(respMessage));
                                    sendEvent(EVENT_NAME_NOTIFICATION_PROPERTY, GsonUtils.toJson(respMessage));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void argHttpFailureCallback(WCloudHTTPError arg) {

                        }
                    });
                    return;
                }
            } else if (cmd == 300013) {
                // device_id is cast to String, so it has to be a JSON string in the message.
                if (map != null && map.get("device_id") != null) {
                    String deviceId = (String) map.get("device_id");
                    getModel().sendCommand(deviceId, message, new WCloudHttpCallback<Object>() {
                        @Override
                        public void argHttpSuccessCallback(Object arg) {
                            if (promise != null) {
                                promise.resolve(createResult(200, "success"));
                            }
                        }

                        @Override
                        public void argHttpFailureCallback(WCloudHTTPError arg) {
                            if (promise != null) {
                                promise.resolve(createResult(arg.getErrorCode(), arg.getErrorMsg()));
                            }
                        }
                    });

                    return;
                }
            }
        }

        // A return code of 0 means the MQTT publish was accepted; any other code resolves with 420
        // and the code as errCode.
        int code = ControlDelegateService.getInstance().sendTopMessage(message);
        if (code == 0) promise.resolve(toJsonString(200, true));
        else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("errCode", code);
            hashMap.put("message", "MQTT没有初始化成功或断开连接");
            promise.resolve(toJsonString(420, hashMap));
        }
    }

    @ReactMethod
    @Deprecated
    public void modifyProperties(String param1, String param2, Callback callback, Callback errCallback) {

    }

    @ReactMethod
    @Deprecated
    public void devicePrioritySetting(String param1, Callback callBack, Callback errCallBack) {

    }

    @ReactMethod
    @Deprecated
    public void devicePriorityFind(String param1, Callback callBack, Callback errCallBack) {

    }

    @ReactMethod
    public void fetchPropertiesDef(String deviceId, Promise promise) {
        // Spec lookup needs fetchDevice to have created the LiveData; otherwise it resolves with
        // 500.
        if (getModel() == null || mDetailLiveData == null) {
            promise.resolve(createResult(500, "native module initialize failed"));
            return;
        }

        DeviceDetail deviceDetail = mDetailLiveData.getValue();
        // Falls back to the model's copy of the detail when the LiveData has not emitted yet.
        if (deviceDetail == null) deviceDetail = getModel().getDeviceDetail(deviceId);

        // Any exception raised before the request is sent resolves with code 300 and the exception
        // message. HTTP failures also map to 300.
        try {
            getModel().fetchProductSpec(deviceDetail.getProductKey(), new WCloudHttpCallback<List<WCloudSpec>>() {
                @Override
                public void argHttpSuccessCallback(List<WCloudSpec> arg) {
                    promise.resolve(toJsonString(200, arg));
                }

                @Override
                public void argHttpFailureCallback(WCloudHTTPError arg) {
                    promise.resolve(toJsonString(300, arg.getErrorMsg()));
                }
            });
        } catch (Exception e) {
            promise.resolve(toJsonString(300, e.getMessage()));
        }
    }

    /**
     * 设备操作，入口函数，所有设备控制都走的此方法
     */
    @ReactMethod
    public void controlDevice(String deviceId, String cmd, Promise promise) {
        // Both outcomes resolve rather than reject: 200 with "success", or the HTTP error code and
        // message.
        getModel().sendCommand(deviceId, cmd, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object arg) {
                if (promise != null) {
                    promise.resolve(createResult(200, "success"));
                }
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError arg) {
                if (promise != null) {
                    promise.resolve(createResult(arg.getErrorCode(), arg.getErrorMsg()));
                }
            }
        });
    }

    /**
     * 获取定时器列表
     */
    @ReactMethod
    @Deprecated
    public void fetchTimerList(String deviceId, Callback callBack, Callback errCallBack) {
        // Uses mModel directly, so it relies on the model already existing; results go to the
        // callbacks as a JSON string or as code and message.
        mModel.fetchTimerList(deviceId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object arg) {
                if (callBack != null) {
                    callBack.invoke(GsonUtils.toJson(arg));
                }
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError arg) {
                if (errCallBack != null) errCallBack.invoke(arg.getErrorCode(), arg.getErrorMsg());
            }
        });
    }

    /**
     * 启用或关闭、编辑定时器
     */
    @ReactMethod
    @Deprecated
    public void handleTimer(String param, Callback callBack, Callback errCallBack) {
        mModel.handleTimer(param, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object arg) {
                if (callBack != null) callBack.invoke(GsonUtils.toJson(arg));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError arg) {
                if (errCallBack != null) errCallBack.invoke(arg.getErrorCode(), arg.getErrorMsg());
            }
        });
    }

    /**
     * 编辑定时器
     */
    @ReactMethod
    @Deprecated
    public void modifyTimer(String deviceId, ReadableMap param, Callback callBack, Callback errCallBack) {

    }

    /**
     * 创建倒计时
     */
    @ReactMethod
    @Deprecated
    public void createCountDown(String deviceId, ReadableMap param, Callback callBack, Callback errCallBack) {

    }

    /**
     * 创建定时器，跳转到设备定时器列表页面
     */
    @ReactMethod
    public void createTimer(String deviceId, ReadableMap param, Callback callback, Callback errorCallback) {
        // Opens the native timer list screen through the router. param must contain switchKey, and
        // neither callback is invoked.
        ARouter.getInstance()
                .build("/device/timer_list")
                .withString("deviceId", deviceId)
                .withString("switchKey", param.getString("switchKey"))
                .navigation();
    }

    @ReactMethod
    @Deprecated
    public void deleteTimer(String deviceId, Callback callBack, Callback errCallBack) {

    }

    /**
     * 错误消息日志
     */
    @ReactMethod
    @Deprecated
    public void fetchFaultMsg(String deviceId, String id, Callback callback, Callback errorCallback) {

    }

    /**
     * 获取历史状态日志
     */
    @ReactMethod
    @Deprecated
    public void fetchDevicePropertyHistoryLog(String deviceId, String propertyIds, int page, int pageSize,
            Callback callBack, Callback errCallBack) {

    }

    @Override
    public void onStateChange(int stateCode) {
        // Intermediate states such as turning on or turning off are ignored; only settled on or
        // off states can be reported.
        if (stateCode == BluetoothAdapter.STATE_ON || stateCode == BluetoothAdapter.STATE_OFF) {
            LogUtils.d(mBleState + "《》" + stateCode + "<>" + hashCode());
            // Drops repeated broadcasts of the same state, so JS gets one event per real change.
            if (mBleState != stateCode) {
                mBleState = stateCode;
                Map<String, Object> map = new HashMap<>();
                map.put("state", stateCode == BluetoothAdapter.STATE_ON);
                LogUtils.d(stateCode == BluetoothAdapter.STATE_ON ? "蓝牙已打开" : "蓝牙已关闭");
                sendEvent(EVENT_NAME_NOTIFICATION_BLE_STATE, GsonUtils.toJson(map));
            }
        }
    }

    /**
     * 查看蓝牙是否已经开启
     */
    @ReactMethod
    public void isOpenBlePermission(Promise promise) {
        // Reports whether the adapter is enabled as 200/"success" or 400/"failed"; no permission
        // is requested.
        boolean isBlueEnable = BleScannerManager.getInstance().isBlueEnable();
        promise.resolve(createResult(isBlueEnable ? 200 : 400, isBlueEnable ? "success" : "failed"));
    }

    /**
     * 请求开启蓝牙，结果在 onActivityResult 中回调
     */
    @ReactMethod
    public void openBlePermission(Promise promise) {
        if (getCurrentActivity() == null) {
            promise.resolve(createResult(300, "Current activity not available"));
            return;
        }
        // Kept until onActivityResult with ENABLE_REQUEST resolves it. A second call before then
        // replaces the earlier promise.
        mBleEnablePromise = promise;
        // Shows the system request to enable Bluetooth for the current activity.
        BleManager.enableForActivity(getCurrentActivity(), ENABLE_REQUEST);
    }

    /**
     * 断开设备连接
     */
    @ReactMethod
    public void disconnectBleDevice(String deviceId, Promise promise) {
        // Without a loaded detail there is nothing to mark offline, so the call reports success
        // and does nothing.
        if (mDetailLiveData == null || mDetailLiveData.getValue() == null) {
            promise.resolve(createResult(200, "success"));
            return;
        }

        DeviceDetail detail = mDetailLiveData.getValue();
        // The detail is marked offline and saved before the link is torn down, so JS reading it
        // sees the new state.
        detail.setOnline("0");
        if (getModel() != null) getModel().updateDeviceDetail(detail);
        getCurrentActivity().runOnUiThread(() -> {
            // The entry for this device id is removed; the map is cleared when it is not tracked.
            if (!mConnectDevices.containsKey(deviceId) || mConnectDevices.get(deviceId) == null) {
                mConnectDevices.clear();
            } else {
                mConnectDevices.remove(deviceId);
            }
            // Every BLE device that BleManager knows of is disconnected, not only the one with
            // this id.
            BleManager.getInstance().disconnectAllDevice();
            promise.resolve(createResult(200, "success"));
        });
        // Runs on the calling thread before the posted runnable, so no reconnect fires for the
        // device being dropped on purpose.
        mReconnectHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 直连蓝牙设备，并且开始订阅数据
     * @param deviceId 设备ID
     * @param mac 未使用，连接时使用设备详情中的MAC地址
     * @param serviceUUID 服务的UUID
     * @param characteristicUUID 特征的UUID
     * @param promise 用于回调的promise
     */
    @ReactMethod
    public void connectBleDevice(String deviceId, String mac, String serviceUUID, String characteristicUUID, Promise promise) {
        // An explicit connect replaces any automatic retry that is still scheduled.
        mReconnectHandler.removeCallbacksAndMessages(null);
        if (mDetailLiveData == null || mDetailLiveData.getValue() == null) {
            promise.resolve(createResult(200, "success"));
            return;
        }

        // The MAC comes from the loaded detail, not from the mac argument, and the connect is
        // started on the main thread.
        getCurrentActivity().runOnUiThread(() -> connectBleDeviceReal(deviceId, mDetailLiveData.getValue().getMac(), serviceUUID, characteristicUUID, promise));
    }

    private void scanBleDevice(String deviceId, String serviceUUID, String characteristicUUID, Promise promise, Consumer<Boolean> consumer) {
        // Scans with auto-connect enabled in the rule, and matches each result whose MAC equals
        // the deviceId argument.
        BleScanRuleConfig config = new BleScanRuleConfig.Builder().setAutoConnect(true).build();
        BleScannerManager.getInstance().initScanRule(config);
        BleScannerManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.d("开始扫描");
            }

            @Override
            public void onScanning(BleDevice result) {
                String MAC = result.getMac();
                // deviceId is compared with the scanned MAC here, so callers have to pass the
                // device's MAC as its id.
                if (TextUtils.equals(deviceId, MAC)) {
                    // Clears any connect already queued by an earlier match, so only the latest
                    // match leads to a connect.
                    mDispatchHandler.removeCallbacksAndMessages(null);
                    if (!mConnectDevices.containsKey(deviceId)) {
                        mConnectDevices.put(deviceId, new ApplyBleDevice(result, deviceId)
                                .setServiceUUID(serviceUUID).setNotifyCharacteristicUUID(characteristicUUID)
                                .setConnect(true));
                    } else {
                        mConnectDevices.get(deviceId).setConnect(true);
                    }

                    // The scan stops once the target is found; the connect then runs 200 ms later
                    // on the main handler.
                    BleScannerManager.getInstance().cancelScan();

                    LogUtils.d("开始连接设备", ThreadUtils.isMainThread());
                    mDispatchHandler.postDelayed(() -> connectBleDeviceReal(deviceId, result.getMac(), serviceUUID, characteristicUUID, promise), 200);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                try {
                    // If no entry was recorded for the device by the end of the scan, the promise
                    // resolves with 500.
                    if (!mConnectDevices.containsKey(deviceId) && promise != null) {
                        promise.resolve(createResult(500, "not find ble device"));
                    }

                    if (consumer != null) {
                        // The consumer gets true only when an entry exists and is flagged as
                        // connected.
                        consumer.accept(mConnectDevices.containsKey(deviceId) && mConnectDevices.get(deviceId) != null && mConnectDevices.get(deviceId).isConnect());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void connectBleDeviceReal(String deviceId, String mac, String serviceUUID, String characteristicUUID, Promise promise) {
        if (mDetailLiveData == null || mDetailLiveData.getValue() == null) {
            if (promise != null) promise.resolve(createResult(400, "请先调用fetchDevice方法"));
            return;
        }
        // Connection result handling: failures resolve the promise, or schedule a retry when there
        // is no promise; success tracks the device and starts notifications; a disconnect marks
        // the detail offline.
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.e(exception.toString());
                // A null promise means the call came from ReconnectHandler, so a failure schedules
                // the next retry one second later.
                if (promise != null) {
                    promise.resolve(createResult(400, exception.getDescription()));
                } else {
                    // Each failed retry reschedules itself until ReconnectHandler's five-minute
                    // window runs out.
                    sendMessage(deviceId);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.d("连接成功");
                // A successful connect clears the retry window, so a later disconnect gets a fresh
                // five minutes.
                mReconnectHandler.mStartTimes = 0L;
                if (!mConnectDevices.containsKey(deviceId)) {
                    mConnectDevices.put(deviceId, new ApplyBleDevice(bleDevice, deviceId)
                            .setServiceUUID(serviceUUID)
                            .setNotifyCharacteristicUUID(characteristicUUID)
                            .setConnect(true));
                }
                // The detail is read again here, because the LiveData may have changed since the
                // connect started.
                DeviceDetail detail = mDetailLiveData.getValue();
                if (detail == null) {
                    if (promise != null) promise.resolve(createResult(400, "not find"));
                    return;
                }

                // startNotify receives the JS promise; the consumer then reports whether
                // subscribing to the characteristic worked.
                mConnectDevices.get(deviceId).startNotify(serviceUUID, characteristicUUID, promise, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) {
                        // A failed subscription removes the entry, so bleDeviceIsConnected and
                        // writes treat the device as not connected.
                        if (isSuccess == Boolean.FALSE) {
                            mConnectDevices.remove(deviceId);
                        } else {
                            detail.setOnline("1");
                            detail.setSwitchStatus(1);
                            ArrayMap<String, Object> map = new ArrayMap<>();
                            map.put("action", "deviceStatusChange");
                            map.put("device", detail);
                            if (getModel() != null) getModel().updateDeviceDetail(detail);
                            sendEvent(EVENT_NAME_NOTIFICATION, GsonUtils.toJson(map));
                        }
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Only disconnects of tracked devices matter; the screen's single detail is the
                // one marked offline.
                if (mConnectDevices == null || mConnectDevices.isEmpty() || mDetailLiveData == null || mDetailLiveData.getValue() == null) return;

                // The tracked entry is matched by MAC, because the callback's device is
                // BleManager's own object.
                for (Map.Entry<String, ApplyBleDevice> data : mConnectDevices.entrySet()) {
                    if (data.getValue() != null && data.getValue().getDevice() != null &&
                            TextUtils.equals(data.getValue().getDevice().getMac(), device.getMac())) {
                        DeviceDetail value = mDetailLiveData.getValue();
                        if (value == null) return;

                        value.setOnline("0");
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        map.put("action", "deviceStatusChange");
                        map.put("device", value);
                        if (getModel() != null) getModel().updateDeviceDetail(value);
                        sendEvent(EVENT_NAME_NOTIFICATION, GsonUtils.toJson(map));
                        break;
                    }
                }
            }
        });
    }

    @ReactMethod
    public void bleDeviceWriteData(String deviceId, String serviceUUID, String characteristicUUID, ReadableArray data, Promise promise) {
        if (!mConnectDevices.containsKey(deviceId)) {
            promise.reject("500", "No connection nothing device!");
            return;
        }

        // Each JS number is narrowed to one byte, keeping its low 8 bits: 200 becomes -56 and 256
        // becomes 0.
        byte[] array = new byte[data.size()];
        for (int idx = 0; idx < data.size(); idx ++) {
            int number = data.getInt(idx);
            array[idx] = Integer.valueOf(number).byteValue();
        }
        ApplyBleDevice device = mConnectDevices.get(deviceId);
        device.write(serviceUUID, characteristicUUID, array, promise);
    }

    @ReactMethod
    public void bleDeviceIsConnected(String deviceId, Promise promise) {
        // A tracked entry counts as connected without asking BleManager.
        if (mConnectDevices.containsKey(deviceId)) {
            promise.resolve(createResult(200, "success"));
            return;
        } else if (mDetailLiveData != null && mDetailLiveData.getValue() != null) {
            // If no entry is tracked, a link that BleManager already holds to the detail's MAC is
            // adopted as the entry for deviceId.
            List<BleDevice> bleDeviceList = BleManager.getInstance().getAllConnectedDevice();
            DeviceDetail deviceDetail = mDetailLiveData.getValue();
            if (bleDeviceList != null && deviceDetail != null) {
                for (BleDevice bleDevice : bleDeviceList) {
                    if (TextUtils.equals(bleDevice.getMac(), deviceDetail.getMac())) {
                        ApplyBleDevice applyBleDevice = new ApplyBleDevice(bleDevice, deviceId);
                        // The map is changed and the promise resolved on the main thread, as the
                        // other BLE map updates do.
                        ThreadUtils.runOnUiThread(() -> {
                            mConnectDevices.put(deviceId, applyBleDevice);
                            promise.resolve(createResult(200, "success"));
                        });

                        return;
                    }
                }
            }
            promise.resolve(createResult(400, "not find ble device"));
            return;
        }

        promise.resolve(createResult(400, "not find ble device"));
    }

    @Override
    public void onDeviceStateChange(BluetoothDevice device, boolean isConnect) {
        // A reconnect broadcast or a missing device cancels pending retries.
        if (device == null || isConnect) {
            mReconnectHandler.removeCallbacksAndMessages(null);
            return;
        }

        // A lost ACL link is matched against the tracked entries by MAC, and the entry is flagged
        // as not connected.
        if (mDetailLiveData == null || mDetailLiveData.getValue() == null) return;
        for (Map.Entry<String, ApplyBleDevice> data : mConnectDevices.entrySet()) {
            if (data.getValue() != null && data.getValue().getDevice() != null &&
                    TextUtils.equals(data.getValue().getDevice().getMac(), device.getAddress())) {
                data.getValue().setConnect(false);
                DeviceDetail detail = mDetailLiveData.getValue();
                // Offline marking and the automatic retry apply only when the loaded detail's type
                // is local_ble.
                if (detail == null || !TextUtils.equals("local_ble", detail.getDeviceType())) return;
                detail.setOnline("0");
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("action", "deviceStatusChange");
                map.put("device", detail);
                if (getModel() != null) getModel().updateDeviceDetail(detail);
                sendEvent(EVENT_NAME_NOTIFICATION, GsonUtils.toJson(map));
                // Starts the retry chain with the detail's device id; ReconnectHandler drops it
                // unless that id is a key in mConnectDevices.
                sendMessage(detail.getDeviceId());
                break;
            }
        }
    }

    // 1秒后尝试重连该设备
    private void sendMessage(String deviceId) {
        // Keeps at most one pending retry: a newer request replaces the older one and restarts the
        // one-second delay.
        if (mReconnectHandler.hasMessages(0)) {
            mReconnectHandler.removeMessages(0);
        }
        mReconnectHandler.sendMessageDelayed(mReconnectHandler.obtainMessage(0, deviceId), 1000);
    }

    /**
     * Builds the {code, msg} map that most calls resolve with; code 200 means success.
     */
    public static WritableMap createResult(int code, String msg) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("code", code);
        writableMap.putString("msg", msg);
        return writableMap;
    }

    /**
     * Converts signed bytes to 0..255 for JS: the byte -1 becomes 255 and 0x7F stays 127.
     */
    public static WritableArray bytesToWritableArray(byte[] bytes) {
        WritableArray array = Arguments.createArray();
        for (byte b : bytes) {
            array.pushInt(b & 0xFF);
        }

        return array;
    }

    /**
     * Does nothing until a module has been constructed. The payload is passed to JS as a string,
     * which is usually JSON.
     */
    public static void sendEvent(String eventName, String params) {
        if (reactApplicationContext != null) {
            reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * Runs on the main looper and holds the module only weakly, so pending retries do not keep a
     * destroyed module alive.
     */
    private static class ReconnectHandler extends Handler {
        private WeakReference<DeviceBridgeModule> mReference;
        /**
         * Time of the first retry in the current window; 0 means no window is open.
         */
        private long mStartTimes = 0L;
        // 总共重连5分钟
        private static final long TOTAL_RETRY_MILLIS = 1000 * 60 * 5;

        public ReconnectHandler(DeviceBridgeModule module) {
            super(Looper.getMainLooper());

            mReference = new WeakReference<>(module);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // A module that has already been collected ends the retry chain quietly.
            DeviceBridgeModule bridge = mReference.get();
            if (bridge == null) return;

            // The window starts at the first retry and is cleared when it expires or a connection
            // succeeds. Past 300000 ms, the next message resets it
            // and schedules nothing, which ends retries until sendMessage is called again.
            if (mStartTimes == 0) {
                mStartTimes = System.currentTimeMillis();
            }

            if (System.currentTimeMillis() - mStartTimes > TOTAL_RETRY_MILLIS) {
                mStartTimes = 0;
                return;
            }

            String deviceId = (String) msg.obj;
            // A device that has been disconnected on purpose or dropped from tracking is not
            // retried.
            if (TextUtils.isEmpty(deviceId) || !bridge.mConnectDevices.containsKey(deviceId)) return;

            ApplyBleDevice device = bridge.mConnectDevices.get(deviceId);
            LogUtils.d("开始重连");
            // Reconnects only when BleManager reports no link. The null promise makes connect
            // failures schedule the next retry.
            if (!BleManager.getInstance().isConnected(device.getDevice())) {
                bridge.connectBleDeviceReal(deviceId, device.getDevice().getMac(), device.getServiceUUID(), device.getNotifyCharacteristicUUID(), null);
            }
        }
    }
}
