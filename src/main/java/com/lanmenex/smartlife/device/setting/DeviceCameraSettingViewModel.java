/*
 * Backs the camera settings screen with two kinds of work: repository calls through the model, and
 * device commands sent as JSON topic messages through the ControlDelegateService singleton. Each
 * repository call raises the shared loading flag, and its callback lowers it and posts the result
 * to a dedicated LiveData that views read through the getters. Topic replies come back as JSON
 * strings. Status replies (command 300009) become a dp_status map, firmware replies are parsed
 * into DeviceTopicMessage<FirmwareUpdateInfo>, and control replies (command 300013) update the
 * sleep or volume LiveData only when their code is 0. The instance registers itself as a topic
 * listener on construction and unregisters in onCleared.
 */
package com.lanmenex.smartlife.device.setting;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.worthcloud.net.ResultUtils;
import com.worthcloud.util.JsonUtils;
import com.lanmenex.smartlife.common.entity.FirmwareUpdateInfo;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.event.DeviceStatusMessage;
import com.lanmenex.smartlife.data.event.DeviceTopicDefMessage;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceCameraSettingViewModel extends BaseViewModel<DeviceCameraSettingModel> implements OnTopicListener {
    private final MutableLiveData<ViewState<WCloudDeviceBasicInfo>> basicInfo = new MutableLiveData<>();
    private final MutableLiveData<DeviceTopicMessage<FirmwareUpdateInfo>> mFirmwareUpdate = new MutableLiveData<>();
    /**
     * Holds the dp_status map from the latest 300009 reply; its keys are the dp codes requested in
     * getCameraStatus.
     */
    private final MutableLiveData<Map<String, String>> cameraStatus = new MutableLiveData<>();
    /**
     * Receives "1" or "0", and only after the device acknowledges a sleep change with code 0.
     */
    private final MutableLiveData<String> getDeviceSleepStatusEvent = new MutableLiveData<String>();
    /**
     * Holds the last volume value the device acknowledged with code 0.
     */
    private final  MutableLiveData<Integer> getDeviceSoundEvent = new MutableLiveData<Integer>();


    private final MutableLiveData<ViewState<WCloudCameraCloudStatus>> cameraCloudStatus = new MutableLiveData<>();
    private final MutableLiveData<ViewState<Object>> openCameraCloud = new MutableLiveData<>();
    private final MutableLiveData<ViewState<Object>> deleteDeviceEvent = new MutableLiveData<>();

    /**
     * Acts as a 30 second watchdog on the main looper: any message it handles hides the loading
     * view. sendMessage re-arms it, and onCleared cancels it and sets it to null.
     */
    private Handler mMessageTimeOut = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            getShowLoadingViewEvent().postValue(false);
        }
    };

    public DeviceCameraSettingViewModel(@NonNull Application application,
                                        DeviceCameraSettingModel model) {
        super(application, model);
        // The registration key is the class's simple name; onCleared removes it under the same
        // key, so the two calls must stay in step.
        ControlDelegateService.getInstance().addTopicListener(DeviceCameraSettingViewModel.this.getClass().getSimpleName(), this);
    }

    public String getUserId() {
        return mModel.getUserId();
    }

    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        return mModel.getDeviceById(deviceId);
    }
    /**
     * 获取设备休眠状态的LiveData
     */
    public LiveData<String> getDeviceSleepStatus(){
        return getDeviceSleepStatusEvent;
    }
    public LiveData<Integer> getDeviceSound(){
        return getDeviceSoundEvent;
    }

    public LiveData<Map<String, String>> getStatus() {
        return cameraStatus;
    }

    public LiveData<DeviceTopicMessage<FirmwareUpdateInfo>> getFirmwareUpdate() {
        return mFirmwareUpdate;
    }
    public LiveData<ViewState<Object>> getDeleteDevice() {
        return deleteDeviceEvent;
    }

    public LiveData<ViewState<Object>> getOpenCameraCloud() {
        return openCameraCloud;
    }

    public MutableLiveData<ViewState<WCloudDeviceBasicInfo>> getBasicInfo() {
        return basicInfo;
    }

    public MutableLiveData<ViewState<WCloudCameraCloudStatus>> getCameraCloudStatus() {
        return cameraCloudStatus;
    }

    public LiveData<HouseDetail> getHouseDetail() {
        return mModel.getHouseDetail();
    }

    public void deleteDevice(DeviceDetail device) {
        // postValue lets the repository callback update LiveData from any thread. Values posted in
        // quick succession can coalesce, so observers may see only the last one.
        getShowLoadingViewEvent().postValue(true);
        mModel.deleteDevice(device, new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> state) {
                getShowLoadingViewEvent().postValue(false);
                // The ViewState carries either success or failure; it is posted after the loading
                // flag is cleared.
                deleteDeviceEvent.postValue(state);
            }
        });
    }

    /**
     * 获取基本信息
     * @param deviceId  设备id
     */
    public void fetchDeviceBasicInfo(String deviceId) {
        getShowLoadingViewEvent().postValue(true);
        mModel.fetchDeviceBasicInfo(deviceId, new OnViewStateCallback<WCloudDeviceBasicInfo>() {
            @Override
            public void onCallback(ViewState<WCloudDeviceBasicInfo> state) {
                getShowLoadingViewEvent().postValue(false);
                basicInfo.postValue(state);
            }
        });
    }

    /**
     * 获取设备云存储信息
     * @param deviceId 设备id
     */
    public void getCameraCloudStatus(String deviceId) {
        getShowLoadingViewEvent().postValue(true);
        mModel.getCameraCloudStatus(deviceId,
                new OnViewStateCallback<WCloudCameraCloudStatus>() {
            @Override
            public void onCallback(ViewState<WCloudCameraCloudStatus> state) {
                getShowLoadingViewEvent().postValue(false);
                cameraCloudStatus.postValue(state);
            }
        });
    }

    /**
     * 开通云存储
     * @param expires   开通时间
     */
    public void openCameraCloud(String deviceId, long expires) {
        getShowLoadingViewEvent().postValue(true);
        // The key names expires and device_id are the contract with the repository's
        // openCameraCloud; expires is stored as a boxed Long.
        Map<String, Object> params = new HashMap<>();
        params.put("expires", expires);
        params.put("device_id", deviceId);
        mModel.openCameraCloud(params, new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> state) {
                getShowLoadingViewEvent().postValue(false);
                openCameraCloud.postValue(state);
            }
        });
    }

    public void getCameraStatus(String deviceId) {
        // Command 300009 is built without a device id in its header; the id travels inside the
        // DeviceStatusMessage entry instead.
        DeviceTopicMessage statusMessage = new DeviceTopicMessage<>(300009);

        List<DeviceStatusMessage> list = new ArrayList<>();
        // Requests four dp codes in one message; onStatusMessage later reads their values from
        // data[0].dp_status.
        list.add(new DeviceStatusMessage(deviceId).addDpStatus(new String[]{"device_sleep","basic_device_volume","sd_status","sd_storage"}));
        statusMessage.setData(list);

        // The reply goes to this per-request listener, not to the class-level onTopicMessage.
        ControlDelegateService.getInstance().sendTopMessage(statusMessage, new OnTopicListener() {
            @Override
            public void onTopicMessage(String message) {
                onStatusMessage(message);
            }

            @Override
            public void onConnectActive(boolean status) {
                Log.d("active", Boolean.toString(status));
            }
        });
    }

    public void checkFirmwareInfo(String deviceId) {
        sendMessage(deviceId, 300015);
    }

    public void updateFirmware(String deviceId) {
        sendMessage(deviceId, 300016);
    }

    private void sendMessage(String deviceId, int command) {
        // Clearing pending messages means only the newest request's window counts. For example,
        // checkFirmwareInfo followed 10 s later by updateFirmware hides the loader 30 s after the
        // second call, 40 s after the first.
        mMessageTimeOut.removeCallbacksAndMessages(null);
        mMessageTimeOut.sendEmptyMessageDelayed(0, 30 * 1000L);
        getShowLoadingViewEvent().postValue(true);
        DeviceTopicMessage message = new DeviceTopicMessage<>(command, deviceId);
        // Firmware commands carry an empty string as data; the command code alone selects the
        // action.
        message.setData("");
        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onTopicMessage(String msg) {
                // The watchdog is not cancelled here, so it still fires later and posts false a
                // second time.
                onMessage(msg);
            }

            @Override
            public void onConnectActive(boolean status) {

            }
        });
    }

    @SuppressWarnings("All")
    public void onStatusMessage(String msg) {
        LogUtils.e("DeviceCameraSetting收到设备的推送消息:" ,msg, ThreadUtils.isMainThread());

        try {
            Map<String, Object> map = JsonUtils.jsonToMap(msg);
            // Only command 300009 is handled; replies with any other command are parsed and then
            // ignored.
            int command = ResultUtils.getFromResult(map, "command");
            switch (command) {
                case 300009:

                    // Takes only the first entry of data; an empty list throws and is caught
                    // below, so cameraStatus keeps its previous value.
                    Map<String, Object> data = ResultUtils.getListFromResult(map, "data").get(0);
                    Map<String, String> dpStatus = ResultUtils.getMapFromResult(data, "dp_status");
                    cameraStatus.postValue(dpStatus);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    @SuppressWarnings("All")
    public void onMessage(String msg) {
        // The anonymous subclass captures the full generic type, so Gson builds the nested data as
        // FirmwareUpdateInfo instead of a generic map.
        TypeToken<DeviceTopicMessage<FirmwareUpdateInfo>> typeToken = new TypeToken<DeviceTopicMessage<FirmwareUpdateInfo>>() {
        };

        try {
            LogUtils.d(msg);
            DeviceTopicMessage<FirmwareUpdateInfo> info = GsonUtils.fromJson(msg, typeToken.getType());
            // Loading is hidden here only when parsing succeeds; after a parse failure the 30 s
            // watchdog hides it instead.
            getShowLoadingViewEvent().postValue(false);
            mFirmwareUpdate.postValue(info);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    /**
     * 控制设备休眠
     * @param deviceId
     * @param dpCode
     * @param flag
     */
    public void controlDeviceSleep(String deviceId, String dpCode, boolean flag){
        // Sleep, volume and generic control all use command 300013; the data map of dp code to
        // value tells the device which property to change.
        int cmd = 300013;
        DeviceTopicMessage deviceSleep = new  DeviceTopicMessage<>(cmd,deviceId);
        Map<String,Object> m = new HashMap<>();
        // Booleans go over the wire as integers: true becomes 1 and false becomes 0.
        m.put(dpCode,flag?1:0);
        deviceSleep.setData(m);

        ControlDelegateService.getInstance().sendTopMessage(deviceSleep, new OnTopicListener() {
            @Override
            public void onTopicMessage(String msg) {
                try {
                    // The cast needs the parsed code to be an Integer; a missing or non-Integer
                    // code throws past this catch, which handles only JSONException.
                    int code = (int) JsonUtils.jsonToMap(msg).get("code");
                    // A nonzero code leaves the LiveData unchanged, so observers get no signal
                    // that the change was rejected.
                    if(code==0){
                        if(flag){
                            //设置设备休眠状态为1
                            getDeviceSleepStatusEvent.postValue("1");
                        }else {
                            getDeviceSleepStatusEvent.postValue("0");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectActive(boolean status) {
                // Logs "fail" whatever the status argument is.
                Log.d("topicMessage","fail");
            }
        });
    }
    /**
     * 控制设备音量
     * @param deviceId
     * @param dpCode
     *@param value
     *
     */


    public void controlDeviceSound(String deviceId,String dpCode,int value ){
        int cmd = 300013;
        DeviceTopicMessage deviceSound = new  DeviceTopicMessage<>(cmd,deviceId);
        Map<String,Object> m = new HashMap<>();
        // The value is sent as given, with no range check.
        m.put(dpCode,value);
        deviceSound.setData(m);
        ControlDelegateService.getInstance().sendTopMessage(deviceSound,new OnTopicListener(){
            @Override
            public void onTopicMessage(String msg) {
                Log.d("deviceSound...",msg);
                try {
                    int code = (int) JsonUtils.jsonToMap(msg).get("code");
                    if(code==0){
                        // Posts the requested value, not one read back from the reply.
                        getDeviceSoundEvent.postValue(value);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onConnectActive(boolean status) {
                Log.d("topicMessage","fail");
            }

        });
    }

    /**
     * 控制设备
     * @param deviceId
     * @param valueName
     * @param value
     */
    public void controlDevice(String deviceId,String valueName ,int value) {
        int cmd = 300013;
        // Builds the payload with DeviceTopicDefMessage.addProperty instead of a raw map. The
        // reply is only logged, and no LiveData or loading state changes.
        DeviceTopicDefMessage topicDefMessage = new DeviceTopicDefMessage(cmd, deviceId);
        topicDefMessage.addProperty(valueName, value);

        ControlDelegateService.getInstance().sendTopMessage(topicDefMessage, new OnTopicListener() {
            @Override
            public void onTopicMessage(String message) {
                Log.d("topicMessage", message);
            }

            @Override
            public void onConnectActive(boolean status) {
                Log.d("topicMessage", "fail");
            }
        });
    }

    @Override
    protected void onCleared() {
        // Uses the same simple-name key as the constructor's registration.
        ControlDelegateService.getInstance().removeTopicListener(DeviceCameraSettingViewModel.this.getClass().getSimpleName());
        if (this.mMessageTimeOut != null) {
            this.mMessageTimeOut.removeCallbacksAndMessages(null);
        }
        // sendMessage dereferences this handler, so it must not run after onCleared.
        this.mMessageTimeOut = null;
        super.onCleared();
    }

    @Override
    public void onTopicMessage(String message) {
        // The class-level listener only logs; replies to individual requests go to the per-call
        // listeners created in each sender.
        Log.d("topicMessage", message);
    }

    @Override
    public void onConnectActive(boolean b) {
        Log.d("topicMessage", "fail");
    }
}
