/*
 * Backs the device settings screens: it loads a device's detail, basic info, plugin version and
 * filter-life reading, and runs delete, rename, room move, sharing and firmware commands through
 * DeviceSettingModel or the ControlDelegateService topic channel. Most requests post true to the
 * shared loading event, then hide loading and post the callback's ViewState to a per-action
 * LiveData. Rename and the filter-life check read the current device detail, so getDeviceById must
 * have run before them. Topic replies reach onMessage, whether they come through the listener
 * registered in the constructor or through the listener attached to each send, and onMessage
 * routes them by command number. onCleared unregisters that listener and cancels any pending
 * timeout.
 */
package com.lanmenex.smartlife.device.setting;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.worthcloud.net.ResultUtils;
import com.worthcloud.util.JsonUtils;
import com.lanmenex.smartlife.common.entity.FirmwareUpdateInfo;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.react.PackageInfo;
import com.lanmenex.smartlife.common.react.ReactNativeManager;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTopicListener so pushed topic messages for any device reach onMessage, where
 * updateDeviceStatus narrows them to deviceId.
 */
public class DeviceSettingViewModel extends BaseViewModel<DeviceSettingModel> implements OnTopicListener {


    /**
     * updateDeviceStatus ignores entries for other ids, and checkDeviceUsePeriod sends this id in
     * its request, so setDeviceId must be called before either runs.
     */
    private String deviceId;
    private MutableLiveData<ViewState<WCloudDeviceBasicInfo>> basicInfo = new MutableLiveData<>();
    private MutableLiveData<String> deviceUsePeriod = new MutableLiveData<>();
    private MutableLiveData<ViewState<Object>> deleteDevice = new MutableLiveData<>();
    private MutableLiveData<ViewState<Object>> shareDevice = new MutableLiveData<>();
    private MutableLiveData<ViewState<String>> shareCode = new MutableLiveData<>();
    private MutableLiveData<WCloudDeviceBasicInfo> modifyDeviceName = new MutableLiveData<>();
    /**
     * Assigned only by the first getDeviceById call and null until then.
     */
    private LiveData<DeviceDetail> mDeviceDetail;

    /**
     * Receives the Gson-parsed replies for commands 300015 to 300018 from onMessage.
     */
    private final MutableLiveData<DeviceTopicMessage<FirmwareUpdateInfo>> mFirmwareUpdate = new MutableLiveData<>();

    /**
     * Posted only when a plugin lookup returns a non-empty version, so otherwise it keeps its last
     * value.
     */
    final MediatorLiveData<String> mPluginVersion = new MediatorLiveData<>();

    public DeviceSettingViewModel(Application application, DeviceSettingModel model) {
        super(application, model);
        // Registered under the class's simple name, the same key onCleared uses to remove it.
        ControlDelegateService.getInstance().addTopicListener(getClass().getSimpleName(), this);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public MutableLiveData<ViewState<WCloudDeviceBasicInfo>> getBasicInfo() {
        return basicInfo;
    }

    public MutableLiveData<String> getDeviceUsePeriod() {
        return deviceUsePeriod;
    }

    public MutableLiveData<ViewState<Object>> getDeleteDevice() {
        return deleteDevice;
    }

    public MutableLiveData<ViewState<Object>> getShareDevice() {
        return shareDevice;
    }

    public MutableLiveData<ViewState<String>> getShareCode() {
        return shareCode;
    }

    public MutableLiveData<WCloudDeviceBasicInfo> getModifyDeviceName() {
        return modifyDeviceName;
    }

    public LiveData<HouseDetail> getHouseDetail() {
        return mModel.getHouseDetail();
    }

    public LiveData<DeviceTopicMessage<FirmwareUpdateInfo>> getFirmwareUpdate() {
        return mFirmwareUpdate;
    }

    public LiveData<String> getPluginVersion() {
        return mPluginVersion;
    }

    /**
     * Only the first call builds the LiveData and wires the plugin-version source; later calls
     * return that same LiveData whatever deviceId they pass.
     */
    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        if (mDeviceDetail == null) {
            mDeviceDetail = mModel.getDeviceById(deviceId);
            //获取应用到插件更新信息
            mPluginVersion.addSource(mDeviceDetail, detail -> {
                if (detail != null) {
                    // Each non-null change of the device detail starts a new lookup keyed by the
                    // device id and the detail's product key.
                    ReactNativeManager.getPluginInfo(deviceId, detail.getProductKey())
                            .subscribe(new io.reactivex.functions.Consumer<PackageInfo>() {
                                @Override
                                public void accept(PackageInfo pluginInfo) throws Exception {
                                    if (pluginInfo != null && !TextUtils.isEmpty(pluginInfo.getPluginVersion())) {
                                        mPluginVersion.postValue(pluginInfo.getPluginVersion());
                                    }
                                }
                            });
                }
            });
        }
        return mDeviceDetail;
    }

    public String getUserId() {
        return mModel.getUserId();
    }

    /**
     * Loading is hidden in the callback before the state is handed to getDeleteDevice observers.
     */
    public void deleteDevice(DeviceDetail detail) {
        getShowLoadingViewEvent().postValue(true);
        mModel.deleteDevice(detail, new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> state) {
                getShowLoadingViewEvent().postValue(false);
                deleteDevice.postValue(state);
            }
        });
    }

    public void deviceShareByAccount(String deviceId, String account) {
        getShowLoadingViewEvent().postValue(true);
        mModel.shareDeviceByAccount(deviceId, account, new OnViewStateCallback<Object>() {
            @Override
            public void onCallback(ViewState<Object> state) {
                getShowLoadingViewEvent().postValue(false);
                shareDevice.postValue(state);
            }
        });
    }

    /**
     * groupId arrives as text and is parsed as an int; if that throws, only the loading view is
     * hidden and nothing is posted. Results of a valid call land in the same shareDevice LiveData
     * that deviceShareByAccount uses.
     */
    public void shareGroupByAccount(String groupId, String account) {
        getShowLoadingViewEvent().postValue(true);
        try {
            mModel.shareGroupByAccount(Integer.parseInt(groupId), account, new OnViewStateCallback<Object>() {
                @Override
                public void onCallback(ViewState<Object> state) {
                    getShowLoadingViewEvent().postValue(false);
                    shareDevice.postValue(state);
                }
            });
        } catch (Exception e) {
            getShowLoadingViewEvent().postValue(false);
        }
    }

    /**
     * Device share codes go to shareCode, the same LiveData that fetchGroupShareCode fills.
     */
    public void fetchDeviceShareCode(String deviceId) {
        getShowLoadingViewEvent().postValue(true);
        mModel.fetchDeviceShareCode(deviceId, new OnViewStateCallback<String>() {
            @Override
            public void onCallback(ViewState<String> state) {
                getShowLoadingViewEvent().postValue(false);
                shareCode.postValue(state);
            }
        });
    }

    public void fetchDeviceBasicInfo(String id) {
        getShowLoadingViewEvent().postValue(true);

        mModel.fetchDeviceBasicInfo(id, new OnViewStateCallback<WCloudDeviceBasicInfo>() {
            @Override
            public void onCallback(ViewState<WCloudDeviceBasicInfo> state) {
                getShowLoadingViewEvent().postValue(false);
                basicInfo.postValue(state);
            }
        });
    }

    /**
     * Returns with no feedback when the detail has no value yet or the name is empty;
     * mDeviceDetail itself must already exist, so getDeviceById has to run first.
     */
    public void modifyDeviceName(String deviceId, String name) {
        if (mDeviceDetail.getValue() == null || TextUtils.isEmpty(name)) {
            return;
        }

        if (TextUtils.isEmpty(name)) {
            getShowErrorViewEvent().postValue(
                    ViewState.ofError(-1, getApplication().getString(R.string.common_input_20_hint)));
            return;
        }

        // An unchanged name skips the request and posts an empty WCloudDeviceBasicInfo, so
        // observers still get a reply.
        if (TextUtils.equals(name, mDeviceDetail.getValue().getName())) {
            modifyDeviceName.postValue(new WCloudDeviceBasicInfo());
            return;
        }
        getShowLoadingViewEvent().postValue(true);
        // Success posts the returned info, errors go to the shared error event, and loading is
        // hidden in onComplete.
        mModel.modifyDeviceName(mDeviceDetail.getValue(), name, state -> state.onSuccess(result -> modifyDeviceName.postValue(result))
                .onError(error -> getShowErrorViewEvent().postValue(error))
                .onComplete(v -> {
                    getShowLoadingViewEvent().postValue(false);
                }));
    }

    /**
     * Both firmware actions go over the topic channel; their replies come back asynchronously
     * through onMessage, not as a return value.
     */
    public void checkFirmwareInfo(String deviceId) {
        sendMessage(deviceId, 300015);
    }

    public void updateFirmware(String deviceId) {
        sendMessage(deviceId, 300016);
    }

    private void sendMessage(String deviceId, int cmd) {
        // Clearing first means a repeated send restarts a single 30-second window instead of
        // stacking timeouts; when the window ends the handler only hides loading.
        mMessageTimeOut.removeCallbacksAndMessages(null);
        mMessageTimeOut.sendEmptyMessageDelayed(0, 30 * 1000);
        getShowLoadingViewEvent().postValue(true);

        // The command number and device id go into the message constructor, with an empty string
        // as the payload.
        DeviceTopicMessage<String> message = new DeviceTopicMessage<>(cmd, deviceId);
        message.setData("");
        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onTopicMessage(String message) {
                // Replies to this send pass through the same onMessage parser as pushed messages.
                DeviceSettingViewModel.this.onMessage(message);
            }

            @Override
            public void onConnectActive(boolean connected) {
            }
        });
    }

    /**
     * Bound to the main looper; it ignores the message contents and only hides loading.
     */
    private Handler mMessageTimeOut = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getShowLoadingViewEvent().postValue(false);
        }
    };

    /**
     * Needs the loaded detail for its product key and the deviceId field for the request, and
     * returns silently if the detail has no value.
     */
    public void checkDeviceUsePeriod() {
        if (mDeviceDetail == null || mDeviceDetail.getValue() == null) {
            return;
        }
        List<WCloudDeviceRequestInfo> requestInfo = new ArrayList<>();
        WCloudDeviceRequestInfo deviceInfo = new WCloudDeviceRequestInfo();
        deviceInfo.setDevice_id(deviceId);
        deviceInfo.setProduct_key(mDeviceDetail.getValue().getProductKey());
        requestInfo.add(deviceInfo);
        mModel.fetchDeviceProperties(requestInfo,
                new OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>>() {

                    @Override
                    public void onCallback(ViewState<WCloudListInfo<WCloudDeviceProperty>> state) {
                        state.onSuccess(new Consumer<WCloudListInfo<WCloudDeviceProperty>>() {
                            @Override
                            public void accept(WCloudListInfo<WCloudDeviceProperty> wCloudDeviceProperties) {
                                // An empty or missing list posts nothing.
                                if (wCloudDeviceProperties.getList() == null || wCloudDeviceProperties.getList().size() == 0) {
                                    return;
                                }
                                for (WCloudDeviceProperty deviceProperty : wCloudDeviceProperties.getList()) {
                                    // Matches against the id in the loaded detail, not against the
                                    // deviceId field.
                                    if (TextUtils.equals(mDeviceDetail.getValue().getDeviceId(), deviceProperty.getDevice_id())) {
                                        Map<String, Object> dpMap = deviceProperty.getDp_status();
                                        for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                                            if (TextUtils.equals(entry.getKey(), "filter_life")) {

                                                try {
                                                    // Here filter_life arrives as a Double, is truncated
                                                    // and scaled by ten into a percent, e.g. 8.0 gives 8
                                                    // and then "80%". A value of any other type throws,
                                                    // is printed, and nothing is posted.
                                                    int timePeriod = ((Double) entry.getValue()).intValue();
                                                    String timePeriodStr = String.valueOf(timePeriod * 10) + "%";
                                                    deviceUsePeriod.postValue(timePeriodStr);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Stops after the first filter_life entry, whether
                                                // or not parsing succeeded.
                                                return;

                                            }
                                        }
                                    }
                                }
                            }
                        }).onError(new Consumer<ViewState.Error<WCloudListInfo<WCloudDeviceProperty>>>() {
                            @Override
                            public void accept(ViewState.Error<WCloudListInfo<WCloudDeviceProperty>> wCloudDeviceProperties) {
                                getShowErrorViewEvent().postValue(wCloudDeviceProperties);
                            }
                        });
                    }
                });

    }

    @Override
    public void onTopicMessage(String message) {
        onMessage(message);
    }

    @Override
    public void onConnectActive(boolean active) {
    }

    /**
     * Parses the JSON text into a map and branches on its integer command field. Unlisted commands
     * are ignored, and any parse or cast failure is logged and swallowed.
     */
    public void onMessage(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            Map<String, Object> result = JsonUtils.jsonToMap(message);
            int command = (int) ResultUtils.getFromResult(result, "command");
            switch (command) {
                case 300007:
                case 300014: {
                    // For these commands the device id sits at the top level, so it is copied into
                    // the data map, giving updateDeviceStatus the same per-entry shape as the list
                    // reply.
                    String devId = (String) result.get("device_id");
                    Map<String, Object> data = ResultUtils.getMapFromResult(result, "data");
                    data.put("device_id", devId);
                    updateDeviceStatus(Arrays.asList(data));
                }
                break;

                case 300015:
                case 300016:
                case 300017:
                case 300018: {
                    LogUtils.d(message);

                    // The whole message is parsed a second time with Gson into a typed firmware
                    // message before it clears loading and goes to observers.
                    DeviceTopicMessage<FirmwareUpdateInfo> firmwareUpdateMessage = GsonUtils.fromJson(
                            message,
                            new TypeToken<DeviceTopicMessage<FirmwareUpdateInfo>>() {
                            }.getType());
                    getShowLoadingViewEvent().postValue(false);
                    mFirmwareUpdate.postValue(firmwareUpdateMessage);
                }
                break;

                case 300009: {
                    // This reply carries a list of per-device maps, each holding its own
                    // device_id.
                    List<Map<String, Object>> handshakeResult = ResultUtils.getListFromResult(result, "data");
                    updateDeviceStatus(handshakeResult);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void updateDeviceStatus(List<Map<String, Object>> data) {

        if (data == null) {
            return;
        }
        for (Map<String, Object> dataMap : data) {
            String deviceId = ResultUtils.getStringFromResult(dataMap, "device_id");
            if (!TextUtils.equals(this.deviceId, deviceId)) {
                continue;
            }
            Map<String, Object> dpStatus = ResultUtils.getMapFromResult(dataMap, "dp_status");
            if (dpStatus != null) {
                if (!TextUtils.isEmpty((String) dpStatus.get("filter_life"))) {
                    int timePeriod = Integer.valueOf((String) dpStatus.get("filter_life"));
                    String timePeriodStr = String.valueOf(timePeriod * 10) + "%";
                    deviceUsePeriod.postValue(timePeriodStr);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCleared() {
        // Same key as the constructor's registration.
        ControlDelegateService.getInstance().removeTopicListener(getClass().getSimpleName());
        // Pending timeouts are removed before the handler is dropped, so none fires after the
        // model is cleared.
        if (mMessageTimeOut != null) {
            mMessageTimeOut.removeCallbacksAndMessages(null);
            mMessageTimeOut = null;
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
        super.onCleared();
    }

    private Disposable mDisposable;

    public LiveData<List<RoomDetail>> getCurHouseAllRooms() {
        return mModel.getCurHouseAllRooms();
    }

    public LiveData<RoomDetail> getRoomById(int roomId) {
        return mModel.getRoomById(roomId);
    }

    /**
     * Only errors and completion are handled; success posts no value of its own.
     */
    public void modifyDeviceRoom(final DeviceDetail device, RoomDetail room) {
        getShowLoadingViewEvent().postValue(true);
        mModel.modifyDeviceRoom(Collections.singletonList(device), room, state -> {
            state.onError(ex -> getShowErrorViewEvent().postValue(ex))
                    .onComplete(v -> getShowLoadingViewEvent().postValue(false));
        });
    }

    /**
     * The argument is parsed as an int before the request, and the resulting state goes to
     * shareCode, just like device share codes.
     */
    public void fetchGroupShareCode(String shareCode) {
        getShowLoadingViewEvent().postValue(true);
        mModel.fetchGroupShareCode(Integer.parseInt(shareCode), state -> {
            getShowLoadingViewEvent().postValue(false);
            this.shareCode.postValue(state);
        });
    }
}
