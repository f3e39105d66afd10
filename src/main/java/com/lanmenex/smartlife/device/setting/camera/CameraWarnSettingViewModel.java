/*
 * Sends topic messages through ControlDelegateService and turns their JSON replies into LiveData
 * for the alarm screen. Both requests go through Reply, which parses the text into a map. If
 * parsing or handling a reply fails, Reply logs the error and drops the reply, so the switches
 * stay as they were.
 */
package com.lanmenex.smartlife.device.setting.camera;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.worthcloud.net.ResultUtils;
import com.worthcloud.util.JsonUtils;
import com.lanmenex.smartlife.common.mvvm.model.CommonModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.event.DeviceStatusMessage;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A camera's alarm switches (data points named by the alarm kinds), read with 300009 and set with
 * 300013 over the device topic; each answer is posted as a map of data point to "1"/"0".
 */
public class CameraWarnSettingViewModel extends BaseViewModel<CommonModel> {
    /**
     * The order matches the activity's rows, which are paired with these names by index.
     */
    static final String[] ALARMS = {"movement_detect", "voice_detect", "cry_detect"};
    private final MutableLiveData<Map<String, String>> mSwitches = new MutableLiveData<>();

    public CameraWarnSettingViewModel(@NonNull Application application, CommonModel model) {
        super(application, model);
    }

    public LiveData<Map<String, String>> getSwitches() {
        return mSwitches;
    }

    public void fetchSwitches(String deviceId) {
        DeviceTopicMessage message = new DeviceTopicMessage<>(300009);
        List<DeviceStatusMessage> list = new ArrayList<>();
        // A single status message for this device, asking for all three alarm data points.
        list.add(new DeviceStatusMessage(deviceId).addDpStatus(ALARMS));
        message.setData(list);
        ControlDelegateService.getInstance().sendTopMessage(message, new Reply() {
            @Override
            @SuppressWarnings("unchecked")
            void onReply(Map<String, Object> reply) {
                // The first entry of "data" is taken as this device's status, and its "dp_status"
                // map is posted whole. postValue works from any thread and delivers the value on
                // the main thread.
                Map<String, Object> data = ResultUtils.getListFromResult(reply, "data").get(0);
                mSwitches.postValue(ResultUtils.getMapFromResult(data, "dp_status"));
            }
        });
    }

    public void setSwitch(String deviceId, String alarm, boolean on) {
        Map<String, Object> data = new HashMap<>();
        // Only this one alarm is sent, with the value 1 or 0.
        data.put(alarm, on ? 1 : 0);
        ControlDelegateService.getInstance().sendTopMessage(new DeviceTopicMessage<>(300013, deviceId).setData(data), new Reply() {
            @Override
            void onReply(Map<String, Object> reply) {
                // A code of 0 counts as success. A missing code, or one not held as an Integer,
                // throws here; Reply logs it and nothing is posted.
                if ((int) reply.get("code") == 0) {
                    Map<String, String> changed = new HashMap<>();
                    changed.put(alarm, on ? "1" : "0");
                    // Only the changed alarm is posted, so the observer repaints just that switch.
                    mSwitches.postValue(changed);
                }
            }
        });
    }

    /**
     * Adapts OnTopicListener to a map callback that both requests share.
     */
    private abstract static class Reply implements OnTopicListener {
        abstract void onReply(Map<String, Object> reply) throws Exception;

        @Override
        public void onTopicMessage(String message) {
            try {
                onReply(JsonUtils.jsonToMap(message));
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        @Override
        public void onConnectActive(boolean active) {
        }
    }
}
