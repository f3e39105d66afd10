/*
 * Runs device network configuration and cloud binding: connect picks a transport client, fetches a
 * pairing token for the server's region, and sends the Wi-Fi credentials to the device. The first
 * device id reported back is checked for bind status and then bound to the user through the model.
 * Online-status push messages arriving through the topic listener can also start binding. Progress
 * reaches the UI through LiveData fields: a bind state carrying a stage index (0 while sending
 * credentials, 1 while checking or binding, 2 on success), a 120-second countdown and log lines.
 * connect does nothing until setParams has supplied parameters, and onCleared stops polling,
 * releases the client and unregisters the listener.
 */
package com.lanmenex.smartlife.device.configuration;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.worthcloud.net.ResultUtils;
import com.worthcloud.util.JsonUtils;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.event.SingleLiveEvent;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.common.utils.TimeZoneUtil;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.repository.SafeObserver;
import com.lanmenex.smartlife.device.client.Client;
import com.lanmenex.smartlife.device.client.DeviceResultModel;
import com.lanmenex.smartlife.device.client.SendClient;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.device.client.internal.BleLinkerClient;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.device.data.ConfigurationState;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudParingToken;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductGuide;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class ConfigurationViewModel extends BaseViewModel<ConfigurationModel> implements OnTopicListener {
    /**
     * Transport facade built from the application; connect selects the active sender with use, and
     * clearInterval calls its onDestroy.
     */
    private final Client mClient;
    // 是否已收到设备在线状态
    private boolean isReceive = false;
    private final ArrayList<Disposable> mDisposables = new ArrayList<>();

    private final MutableLiveData<WCloudDevice> mBindResult = new MutableLiveData<>();
    /**
     * Stage-indexed progress: index 0 failures come from region, token or credential-sending
     * problems, index 1 failures from status checks or binding, and success(2) is posted only
     * after a successful bind.
     */
    private final MutableLiveData<ConfigurationState> mBindState = new MutableLiveData<>();
    private final MutableLiveData<List<BleDevice>> mBleData = new MutableLiveData<>();
    private final MutableLiveData<List<WCloudProductGuide>> mGuideList = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> mOnStartEvent = new SingleLiveEvent<>();
    /**
     * Seconds left in the configuration countdown, posted once per tick.
     */
    private final MutableLiveData<Long> mTimeOutCount = new MutableLiveData<>();
    /**
     * Human-readable progress lines (start, device reply, online pushes, bind outcome) for
     * display.
     */
    private final MutableLiveData<String> mLogcatEvent = new MutableLiveData<>();
    /**
     * Timeout in milliseconds; with 1000 ms ticks the countdown shows about 120 seconds.
     */
    private static final long MILLIS_IN_FUTURE = 120_000;

    // 超时定时器
    private CountDownTimer mProgressTimer;

    // 查询设备状态及查询设备状态间隔
    private DeviceResultModel mDeviceResultModel;
    /**
     * Configuration inputs (prototype, product key and name, Wi-Fi credentials); connect returns
     * early while this is null, and bindDevice and sendConfigToDevice read it without a null
     * check.
     */
    private ConfigurationParams mParams;

    /**
     * Main-looper handler behind status polling: each message runs startInterval, which queries
     * status and posts the next message 5000 ms later. The loop ends when mDeviceResultModel is
     * null or clearInterval removes pending messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.e("每5秒去查询一次设备状态");
            startInterval();
        }
    };

    public ConfigurationViewModel(@NonNull Application application, @NonNull ConfigurationModel model) {
        super(application, model);
        mClient = Client.with(application);
    }

    public MutableLiveData<List<BleDevice>> getBleData() {
        return mBleData;
    }

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public LiveData<List<WCloudProductGuide>> getGuideList() {
        return mGuideList;
    }

    /**
     * Does nothing without params; a failed fetch posts an empty list so observers still get a
     * value, and the initial loading view is hidden when the request completes.
     */
    public void loadGuideList() {
        if (mParams != null) {
            mModel.fetchProductGuide(mParams.getProductKey(), (state) -> state
                    .onSuccess(mGuideList::postValue)
                    .onError((e) -> mGuideList.postValue(Collections.emptyList()))
                    .onComplete((v) -> getShowInitLoadingViewEvent().postValue(false)));
        }
    }

    /**
     * Registers under the simple class name, the same key onCleared uses to unregister.
     */
    public void registerNotifyListener() {
        ControlDelegateService.getInstance().addTopicListener(getClass().getSimpleName(), this);
    }

    /**
     * Connection-activity changes are ignored; only topic messages are handled.
     */
    @Override
    public void onConnectActive(boolean active) {

    }

    public LiveData<String> getLogcatEvent() {
        return mLogcatEvent;
    }

    public SingleLiveEvent<Boolean> getOnStartEvent() {
        return mOnStartEvent;
    }

    public LiveData<WCloudDevice> getBindResult() {
        return mBindResult;
    }

    public LiveData<ConfigurationState> getBindState() {
        return mBindState;
    }

    public LiveData<Long> getTimeOutCount() {
        return mTimeOutCount;
    }

    public ConfigurationParams getParams() {
        return mParams;
    }

    public void setParams(ConfigurationParams mParams) {
        this.mParams = mParams;
    }

    /**
     * Entry point of a configuration run; a BLE-linker prototype also needs the Bluetooth device
     * to pair with.
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        // 蓝牙配网(7)时必须有蓝牙设备
        if (mParams == null || (mParams.getPrototype() == Client.TYPE_BLE_LINKER && bluetoothDevice == null)) {
            return;
        }

        // Clearing these lets onSuccess accept a fresh device result and lets an online push start
        // binding again.
        mDeviceResultModel = null;
        isReceive = false;

        SendClient sendClient = mClient.use(mParams.getPrototype());
        // The BLE linker client must know the target device before credentials are sent.
        if (sendClient instanceof BleLinkerClient) {
            ((BleLinkerClient) sendClient).setBluetoothDevice(bluetoothDevice);
        }

        SmartLifeApplication application = (SmartLifeApplication) getApplication();
        // Without a selected server no region can be chosen, so the run fails at stage 0.
        if (application.mServer == null) {
            mBindState.postValue(ConfigurationState.failure(0));
            return;
        }

        // For example, EUROPE maps to "eu", while INDIA, DEFAULT and DEBUG all map to "cn"; any
        // unlisted server gets "all".
        String domain;
        switch (application.mServer) {
            case FG:
                domain = "us";
                break;
            case EUROPE:
                domain = "eu";
                break;
            case INDIA:
            case DEFAULT:
            case DEBUG:
                domain = "cn";
                break;
            default:
                domain = "all";
                break;
        }

        mClient.setDomain(domain, application.mServer.getServer());
        getDeviceBindToken(domain);
    }

    /**
     * Asks the cloud whether the device may be bound; only a bind status of 1 leads to bindDevice,
     * any other value ends in failure(1).
     */
    private void getDeviceState(String deviceID, String product_key, String token) {
        mModel.fetchDeviceStatus(deviceID, product_key, token).subscribe(new SafeObserver<WCloudDeviceStatus>() {

            @Override
            public void onNext(WCloudDeviceStatus wCloudDeviceStatus) {
                if (wCloudDeviceStatus.getBindStatus() == 1) {
                    bindDevice(deviceID);
                } else {
                    mBindState.postValue(ConfigurationState.failure(1));
                }
            }

            @Override
            public void onError(Throwable e) {
                // HTTP errors are shown with their own code and message; any other throwable is
                // shown as the generic DATA_ERROR type.
                if (e instanceof WCloudHTTPError) {
                    WCloudHTTPError e1 = (WCloudHTTPError) e;
                    getShowErrorViewEvent().postValue(ViewState.ofError(e1.getErrorCode(), e1.getErrorMsg()));
                } else {
                    WCloudHTTPError.ErrorType error = WCloudHTTPError.ErrorType.DATA_ERROR;
                    getShowErrorViewEvent().postValue(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
                }
                mBindState.postValue(ConfigurationState.failure(1));
            }
        });
    }

    @Override
    public void onTopicMessage(String msg) {
        onMessage(msg);
    }

    /**
     * Handles push messages parsed as JSON; messages without a device_id are dropped, and a
     * JSONException is only printed.
     */
    public void onMessage(String msg) {
        LogUtils.d(msg);
        try {
            HashMap<String, Object> map = JsonUtils.jsonToMap(msg);
            String command = ResultUtils.getStringFromResult(map, "command");
            String device_id = ResultUtils.getStringFromResult(map, "device_id");
            if (StringUtils.isEmpty(device_id)) {
                return;
            }

            // Command 300009 is acted on only after the device has reported its id and only for
            // that same id.
            if (StringUtils.equals("300009", command) && mDeviceResultModel != null && TextUtils.equals(mDeviceResultModel.getDeviceId(), device_id)) {
                String online_status = ResultUtils.getStringFromResult(map, "online_status");
                if (online_status.equals("1")) {
                    String loggerMsg = String.format(Locale.CHINA, "接收到设备状态信息: message=%s, 设备已在线", msg);
                    mLogcatEvent.postValue(loggerMsg);
                    // The isReceive flag makes repeated online pushes bind once; clearInterval
                    // stops polling and releases the client before binding.
                    if (!TextUtils.isEmpty(mDeviceResultModel.getDeviceId()) && !isReceive) {
                        try {
                            String uId = mModel.getUserId();
                            CrashReport.putUserData(getApplication(), "device_status", "uId = " + uId + ", status = success" + ", deviceId = " + device_id);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        isReceive = true;
                        clearInterval();
                        bindDevice(device_id);
                    }
                } else {
                    String loggerMsg = String.format(Locale.CHINA, "接收到设备状态信息: message=%s, 设备不在线", msg);
                    mLogcatEvent.postValue(loggerMsg);
                }
            } else if (StringUtils.equals("300003", command)) {
                bindDevice(device_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a pairing token for the product and region, then passes it to sendConfigToDevice.
     */
    private void getDeviceBindToken(String domain) {
        if (mParams == null) {
            mBindState.postValue(ConfigurationState.failure(0));
            return;
        }

        // With no product key, the token request is skipped and the credentials are sent with an
        // empty token.
        if (TextUtils.isEmpty(mParams.getProductKey())) {
            sendConfigToDevice("");
            return;
        }

        getShowLoadingViewEvent().postValue(true);
        mModel.fetchDeviceParingToken(mParams.getProductKey(), mParams.getParingType(), domain)
                .subscribe(new SafeObserver<WCloudParingToken>() {
                    @Override
                    public void onNext(WCloudParingToken wCloudParingToken) {
                        sendConfigToDevice(wCloudParingToken.getToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        // The loading view is hidden here and in onComplete because a stream ends
                        // with one of the two.
                        getShowLoadingViewEvent().postValue(false);
                        mBindState.postValue(ConfigurationState.failure(0));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getShowLoadingViewEvent().postValue(false);
                    }
                });
    }

    /**
     * Stores the token on the client and sends the Wi-Fi credentials; the callbacks drive the
     * stage states and the countdown.
     */
    private void sendConfigToDevice(String token) {
        mClient.setToken(token);
        mClient.send(mParams.getWifiName(), mParams.getWifiPassword(), new Client.Callback() {

            @Override
            public void onStart(String message) {
                // A QR-code run is posted as loading(1) from the start, since the device is
                // already showing the code; other prototypes start at loading(0).
                mBindState.postValue(ConfigurationState.loading(mParams.getPrototype() == Client.TYPE_QR_CODE ? 1 : 0));
                mOnStartEvent.postValue(true);
                startTimeout();
                mLogcatEvent.postValue("开始配网");
            }

            @Override
            public void onSuccess(DeviceResultModel result) {
                // Only the first non-null result is used; later callbacks are ignored until
                // connect clears mDeviceResultModel.
                if (mDeviceResultModel != null || result == null) {
                    return;
                }

                mDeviceResultModel = result;
                mBindState.postValue(ConfigurationState.loading(1));
                // The same product key and token used for pairing are passed to the status query.
                getDeviceState(result.getDeviceId(), mParams != null ? mParams.getProductKey() : "", token);

                String loggerMsg = String.format(Locale.CANADA, "从设备端得到设备信息，开始查询设备状态: device id=%s", mDeviceResultModel.getDeviceId());
                mLogcatEvent.postValue(loggerMsg);
            }

            @Override
            public void onStepNotify(String message) {
                mLogcatEvent.postValue(message);
            }

            // Credential sending failed: reports failure(0), stops the countdown and records the
            // error with the user id in crash-report data.
            @Override
            public void onFailed(int errCode, String error) {
                LogUtils.dTag("CCC", error);
                mBindState.postValue(ConfigurationState.failure(0));
                stopTimeout();
                String errorMessage = "配网失败: code=%d, message=%s";
                String loggerMsg = String.format(Locale.CHINA, errorMessage, errCode, error);
                mLogcatEvent.postValue(loggerMsg);
                try {
                    String uId = mModel.getUserId();
                    CrashReport.putUserData(getApplication(), "device_connect", "uId = " + uId + ", error = " + error);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Creates the device record in the cloud using the product name as device name and the current
     * time zone; mParams must be set.
     */
    private void bindDevice(String deviceId) {
        WCloudCreateDevice wCloudCreateDevice = new WCloudCreateDevice();
        wCloudCreateDevice.setDevice_id(deviceId);
        wCloudCreateDevice.setDevice_name(mParams.getProductName());
        wCloudCreateDevice.setProduct_key(mParams.getProductKey());
        wCloudCreateDevice.setTime_zone_id(TimeZoneUtil.getCurrentTimeZone());
        mLogcatEvent.postValue("开始调用后台接口绑定设备");
        mModel.bindDevice(wCloudCreateDevice, (state) -> state.onSuccess(device -> {
                    mLogcatEvent.postValue("绑定设备成功");
                    mBindState.postValue(ConfigurationState.success(2));
                    mBindResult.postValue(device);
                })
                .onError(e -> {
                    String loggerMsg = String.format(Locale.CANADA, "绑定设备失败: errCode=%d, errMsg=%s", e.code, e.message);
                    mLogcatEvent.postValue(loggerMsg);
                    // The countdown is stopped only on failure; on success it keeps running, and
                    // onFinish changes nothing unless the state is still loading.
                    stopTimeout();
                    mBindState.postValue(ConfigurationState.failure(1, e.code, e.message));
                    getShowErrorViewEvent().postValue(e);
                    try {
                        String uId = mModel.getUserId();
                        CrashReport.putUserData(getApplication(), "device_bind", "uId = " + uId + ", error = " + e.message);
                    } catch (Exception e1) {
                        LogUtils.e(e1);
                    }
                }));
    }

    /**
     * One polling step: queries status for the reported device and schedules the next step; with
     * no device result it stops rescheduling.
     */
    private void startInterval() {
        if (mDeviceResultModel != null) {
            // Polling queries pass an empty product key and token, unlike the first query from
            // onSuccess.
            getDeviceState(mDeviceResultModel.getDeviceId(), "", "");
            LogUtils.d("查询设备状态，下一次查询5秒后");
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Client callbacks may arrive off the main thread, so the timer is always started from the
     * main thread.
     */
    private void startTimeout() {
        if (ThreadUtils.isMainThread()) {
            startTimeoutInMainThread();
        } else {
            ThreadUtils.runOnUiThread(this::startTimeoutInMainThread);
        }
    }


    /**
     * Restarting cancels any running timer first, so only one countdown ever posts to
     * mTimeOutCount.
     */
    private void startTimeoutInMainThread() {
        // 重新開始前先終止正在倒數的時間
        stopTimeout();

        mProgressTimer = new CountDownTimer(MILLIS_IN_FUTURE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick posts about 120, then the value drops by about one each second.
                mTimeOutCount.postValue(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // A run still loading when time runs out fails at its current stage, e.g.
                // loading(1) becomes failure(1).
                if (mBindState.getValue() != null && mBindState.getValue().isLoading()) {
                    mBindState.postValue(ConfigurationState.failure(mBindState.getValue().getIndex()));
                }

                LogUtils.e("倒计时结束");
                clearInterval();
                // Records crash-report data when a device id was reported but no online push
                // arrived before the timeout.
                if (!isReceive && mDeviceResultModel != null) {
                    try {
                        String uId = mModel.getUserId();
                        String device_id = mDeviceResultModel.getDeviceId();
                        CrashReport.putUserData(getApplication(), "device_status", "uId = " + uId + ", status = success" + ", deviceId = " + device_id);
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            }
        };
        mProgressTimer.start();
    }

    /**
     * Like startTimeout, cancellation always runs on the main thread, so the timer field is only
     * touched there.
     */
    private void stopTimeout() {
        if (ThreadUtils.isMainThread()) {
            stopTimeoutInMainThread();
        } else {
            ThreadUtils.runOnUiThread(this::stopTimeoutInMainThread);
        }
    }

    private void stopTimeoutInMainThread() {
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
        }
        mProgressTimer = null;
    }

    /**
     * Drops every pending polling message and also calls onDestroy on the transport client, so an
     * online push or timeout ends the device session too.
     */
    public void clearInterval() {
        if (mHandler != null) {
            LogUtils.d("清空定时查询设备状态");
            mHandler.removeCallbacksAndMessages(null);
        }
        mClient.onDestroy();
    }

    @Override
    protected void onCleared() {
        clearInterval();
        // Nulling the handler makes any later clearInterval skip the handler step.
        mHandler = null;
        // Uses the same key as registerNotifyListener so this instance stops receiving topic
        // messages.
        ControlDelegateService.getInstance().removeTopicListener(getClass().getSimpleName());

        super.onCleared();
    }
}
