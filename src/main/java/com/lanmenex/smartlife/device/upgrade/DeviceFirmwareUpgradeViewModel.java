/*
 * Connects the firmware upgrade screen to ControlDelegateService. The constructor registers this
 * object as a topic listener under its class's simple name. checkFirmwareInfo and updateFirmware
 * send commands 300015 and 300016 through sendMessage, which shows a loading indicator and sets a
 * 30-second handler that hides it if no reply arrives. Replies from either the per-send callback
 * or the registered listener go through onMessage, which parses the JSON, hides the loading
 * indicator and posts the message to mFirmwareUpdate for the activity. onCleared removes the
 * listener and clears pending timeouts.
 */
package com.lanmenex.smartlife.device.upgrade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.lanmenex.smartlife.common.entity.FirmwareUpdateInfo;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;

public class DeviceFirmwareUpgradeViewModel extends BaseViewModel<DeviceFirmwareUpgradeModel>
        implements OnTopicListener {

    private final MutableLiveData<DeviceTopicMessage<FirmwareUpdateInfo>> mFirmwareUpdate = new MutableLiveData<>();

    private LiveData<DeviceDetail> mDeviceDetail;

    public DeviceFirmwareUpgradeViewModel(Application application, DeviceFirmwareUpgradeModel model) {
        super(application, model);

        // onCleared removes the listener by the same simple-name key, so the two calls must use
        // matching keys.
        ControlDelegateService.getInstance()
                .addTopicListener(getClass().getSimpleName(), this);
    }

    /**
     * 监听接收到的设备固件更新信息
     */
    public LiveData<DeviceTopicMessage<FirmwareUpdateInfo>> getFirmwareUpdate() {
        return mFirmwareUpdate;
    }

    /**
     * 检查固件是否可更新
     *
     * @param deviceId 设备ID
     */
    public void checkFirmwareInfo(String deviceId) {
        sendMessage(deviceId, 300015);
    }

    /**
     * 固件升级
     *
     * @param deviceId 设备ID
     */
    public void updateFirmware(String deviceId) {
        sendMessage(deviceId, 300016);
    }

    /**
     * Only the first deviceId is used; later calls return the cached LiveData whatever id they
     * pass.
     */
    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        if (mDeviceDetail == null) {
            mDeviceDetail = mModel.getDeviceById(deviceId);
        }
        return mDeviceDetail;
    }

    //超时自动返回,只支持单个设备请求
    private Handler mMessageTimeOut = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getShowLoadingViewEvent().postValue(false);
        }
    };

    /**
     * 发送设备主题消息
     *
     * @param deviceId 设备ID
     * @param command  指令
     */
    private void sendMessage(String deviceId, int command) {
        // Clearing pending messages before setting a new one leaves a single 30-second timeout
        // that belongs to the latest request.
        mMessageTimeOut.removeCallbacksAndMessages(null);
        mMessageTimeOut.sendEmptyMessageDelayed(0, 30 * 1000);//30s超时
        getShowLoadingViewEvent().postValue(true);
        DeviceTopicMessage message = new DeviceTopicMessage(command, deviceId);
        message.setData("");
        // Replies to this send are handled by onMessage, the same path the registered listener
        // uses.
        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onConnectActive(boolean isActive) {

            }

            @Override
            public void onTopicMessage(String json) {
                onMessage(json);
            }
        });
    }

    @Override
    public void onConnectActive(boolean isActive) {

    }

    @Override
    public void onTopicMessage(String json) {
        onMessage(json);
    }

    public void onMessage(String json) {
        try {
            LogUtils.d(json);
            // The TypeToken keeps the generic argument, so data is parsed as FirmwareUpdateInfo
            // rather than as a map.
            DeviceTopicMessage<FirmwareUpdateInfo> message = GsonUtils.fromJson(json, new TypeToken<DeviceTopicMessage<FirmwareUpdateInfo>>() {
            }.getType());
            // postValue can be called from any thread; the LiveData delivers the value on the main
            // thread.
            getShowLoadingViewEvent().postValue(false);
            mFirmwareUpdate.postValue(message);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    @Override
    protected void onCleared() {
        ControlDelegateService.getInstance()
                .removeTopicListener(getClass().getSimpleName());

        // Removing the pending messages stops the timeout handler from posting to the loading
        // event after the view model is cleared.
        if (mMessageTimeOut != null) {
            mMessageTimeOut.removeCallbacksAndMessages(null);
            mMessageTimeOut = null;
        }
        super.onCleared();
    }
}
