/*
 * Turns incoming push text from the WebSocket and from MQTT topics into device updates. Both
 * sources go to one pool and run one message at a time under a shared lock. Each message is parsed
 * as a WebSocketMessage JSON object. Its command either passes it to WSMessageHandleModel or
 * applies its power, online and Bluetooth address fields to the stored DeviceDetail. The device
 * row is written back only when a field changed.
 */
package com.lanmenex.smartlife.common.ws;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.sdk.push.WCloudWebSocketPushHandler;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WSMessageCallback extends WCloudWebSocketPushHandler.SimpleSocketListener
        implements OnTopicListener {

    private final AppDatabase mDatabase;
    private final Executor mExecutor;
    private final Application mApplication;
    private final WSMessageHandleModel messageHandleModel;

    /**
     * Held around each formatMessage call, so database reads and writes for different messages
     * never overlap, even though up to five pool threads pick them up.
     */
    private final Object _lock = new Object();

    public WSMessageCallback(Application application) {
        this.mApplication = application;
        this.mDatabase = AppDatabase.getInstance(application);
        // Up to five workers take messages off the caller's thread, but the lock still runs them
        // one at a time, so messages can be handled out of arrival order.
        this.mExecutor = Executors.newFixedThreadPool(5);
        // Registers for MQTT topic messages under the class's simple name, so onTopicMessage
        // starts receiving as soon as the object is built.
        ControlDelegateService.getInstance().addTopicListener(WSMessageCallback.class.getSimpleName(), this);
        messageHandleModel = new WSMessageHandleModel(application);
    }

    @Override
    public <T> void onMessage(String message, T data) {

        mExecutor.execute(() -> {
            synchronized (_lock) {
                LogUtils.d("接收到ws消息", message);
                formatMessage(message);
            }
        });
    }

    /**
     * Binary frames are ignored, and only text messages reach formatMessage.
     */
    @Override
    public <T> void onMessage(ByteBuffer message, T data) {

    }

    @Override
    public void onTopicMessage(String message) {
        // MQTT payloads take the same locked pool path as WebSocket text, so both feed one
        // handler.
        mExecutor.execute(() -> {
            synchronized (_lock) {
                LogUtils.d("接收到MQTT消息", message);
                formatMessage(message);
            }
        });
    }

    private void formatMessage(String message) {
        try {
            // A malformed payload throws here and is logged by the outer catch, and nothing is
            // written.
            WebSocketMessage msg = GsonUtils.fromJson(message, WebSocketMessage.class);
            DeviceDetail device = mDatabase.deviceDao().getDeviceById(msg.getDeviceId());
            // The five listed codes and 300014 fall through to field syncing below. Any other code
            // is handed to the handle model and returns at once.
            switch (msg.getCommand()) {
                case 300007:
                case 300009:
                case 300013:
                case 310006:
                case 310007:
                    break;
                case 300014:
                    if (device == null) {
                        return;
                    }
                    // Marks the device online in memory only, and it is saved only if one of the
                    // field checks below sets needUpdate.
                    device.setOnline("1");
                    break;
                default:
                    messageHandleModel.existMsgCommandRefreshData(msg.getCommand(), msg.getData());
                    return;
            }
            // Needs a payload map and a stored device. An unknown deviceId yields null and the
            // message is dropped.
            if (msg.getData() == null || device == null) {
                return;
            }
            boolean needUpdate = false;
            if (msg.getData().containsKey("power_switch")) {
                Object data = msg.getData().get("power_switch");
                try {
                    if (data instanceof String) {
                        device.setSwitchStatus(Integer.parseInt((String) data));
                    } else if (data instanceof Integer) {
                        device.setSwitchStatus((Integer) data);
                    } else if (data instanceof Double || data instanceof Float) {
                        // Accepts a JSON number that arrives as Double, for example 1.0 becomes
                        // switch status 1.
                        device.setSwitchStatus(((Double) data).intValue());
                    }
                    needUpdate = true;
                } catch (Exception e) {
                    LogUtils.d(e);
                    e.printStackTrace();
                }
            }
            if (msg.getData().containsKey("online_status")) {
                Object data = msg.getData().get("online_status");
                try {
                    if (data instanceof String) {
                        device.setOnline((String) data);
                    } else if (data instanceof Integer) {
                        device.setOnline("" + data);
                    } else if (data instanceof Double || data instanceof Float) {
                        // Rounds a Double status, for example 1.0 becomes 1 and is stored as the
                        // string "1".
                        device.setOnline("" + Math.round((Double) data));
                    }
                    needUpdate = true;
                } catch (Exception e) {
                    LogUtils.d(e);
                    e.printStackTrace();
                }
            }
            if (msg.getData().containsKey("bd_addr")) {
                try {
                    String bd_addr = (String) msg.getData().get("bd_addr");
                    String mac = DeviceDetail.formatBleAddress(bd_addr);
                    // The MAC is replaced only when the formatted address is non-empty and differs
                    // from the stored one, which avoids writes that change nothing.
                    if (!TextUtils.isEmpty(mac) && !TextUtils.equals(mac, device.getMac())) {
                        device.setMac(mac);
                        needUpdate = true;
                    } else {
                        LogUtils.d("蓝牙地址不存在或者相同" + bd_addr);
                    }
                } catch (Exception e) {
                    LogUtils.d(e);
                    e.printStackTrace();
                }
            }
            // One update covers every changed field, so a message that touches both switch and
            // online still costs a single write.
            if (needUpdate) {
                mDatabase.deviceDao().updateDevice(device);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        LogUtils.d("================= onConnected =================");
    }

    @Override
    public void onConnectFailed(Throwable e) {
        super.onConnectFailed(e);
        LogUtils.e("================= onConnectFailed =================", e);
    }
    @Override
    public void onConnectActive(boolean isActive) {
    }

}
