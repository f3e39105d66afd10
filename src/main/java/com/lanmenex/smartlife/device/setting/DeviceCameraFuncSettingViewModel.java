/*
 * Holds the state behind the camera function settings screen: the device detail, a map of current
 * function-point values, and one result stream per toggle. getCameraFucStatus reads the loaded
 * device detail, asks the model for its properties and posts a map holding both "basic_flip" and
 * "basic_indicator" once it finds them; onMessage can post the same kind of map from a pushed
 * device message. The two set methods send a control message through ControlDelegateService and
 * post "1" or "0" only when the reply carries code 0. Loading is raised at fetch start and lowered
 * on completion, on any pushed message, or by the timeout handler.
 */
package com.lanmenex.smartlife.device.setting;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.worthcloud.net.ResultUtils;
import com.worthcloud.util.JsonUtils;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceCameraFuncSettingViewModel extends BaseViewModel<DeviceCameraFuncSettingModel> {

    /**
     * Assigned by setDeviceId; it stays null until then, which makes getCameraFucStatus return
     * early.
     */
    private LiveData<DeviceDetail> mDeviceDetail;
    /**
     * Read by the activity to set both switches at once; keys are function-point codes and values
     * are the point values as strings.
     */
    private final MutableLiveData<Map<String, String>> cameraFuncStatus = new MutableLiveData<>();
    /**
     * 设置上下开关
     */
    private final MutableLiveData<String> getDeviceFlipStatusEvent = new MutableLiveData<String>();
    /**
     * 设置指示灯开关
     */

    private final MutableLiveData<String> getDeviceIndicatorStatusEvent = new MutableLiveData<String>();
    public LiveData<Map<String, String>> getCameraFuncStatus(){
        return cameraFuncStatus;
    }

    public DeviceCameraFuncSettingViewModel(@NonNull Application application,
                                            @NonNull DeviceCameraFuncSettingModel model) {
        super(application, model);
    }

    public LiveData<String> getDeviceFlipStatus(){
        return getDeviceFlipStatusEvent;
    }
    public LiveData<String> getDeviceIndicatorStatus(){
        return getDeviceIndicatorStatusEvent;
    }

    /**
     * Must run before getCameraFucStatus, which only reads this LiveData's current value: the
     * caller observes the returned LiveData (the database loads it only then) and fetches once it
     * holds the device.
     */
    public LiveData<DeviceDetail> setDeviceId(String deviceId) {
        return mDeviceDetail = mModel.getDeviceById(deviceId);
    }

    public void getCameraFucStatus(String deviceId){
        // Loading is raised before anything else; onComplete below, onMessage or the timeout
        // handler lower it.
        getShowLoadingViewEvent().postValue(true);

        // Returns when setDeviceId was never called or the device has not loaded yet.
        if (mDeviceDetail == null || mDeviceDetail.getValue() == null) {
            return;
        }
        // Builds a single request naming the device id and product key taken from the loaded
        // detail.
        List<WCloudDeviceRequestInfo> mRequestList = new ArrayList<>();
        WCloudDeviceRequestInfo tempData = new WCloudDeviceRequestInfo();
        tempData.setDevice_id(mDeviceDetail.getValue().getDeviceId());
        tempData.setProduct_key(mDeviceDetail.getValue().getProductKey());
        mRequestList.add(tempData);

        mModel.fetchDeviceProperties(mRequestList,
                new OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>>() {
                    @Override
                    public void onCallback(ViewState<WCloudListInfo<WCloudDeviceProperty>> data) {
                        data.onSuccess(new Consumer<WCloudListInfo<WCloudDeviceProperty>>() {
                                           @Override
                                           public void accept(WCloudListInfo<WCloudDeviceProperty>
                                                                      wCloudDevicePropertyWCloudListInfo) {
                                               // A null or empty property list posts no status.
                                               if (wCloudDevicePropertyWCloudListInfo.getList() == null ||
                                                       wCloudDevicePropertyWCloudListInfo.getList().size() == 0) {
                                                   return;
                                               }
                                               for (WCloudDeviceProperty deviceProperty : wCloudDevicePropertyWCloudListInfo.getList()) {
                                                   // Only properties for this device are read;
                                                   // mDeviceDetail's value is read again here, at
                                                   // callback time.
                                                   if (TextUtils.equals(mDeviceDetail.getValue()
                                                           .getDeviceId(), deviceProperty.getDevice_id())){
                                                       if (deviceProperty.getData_points() != null){
                                                           // size counts matching keys: for data points
                                                           // {basic_flip: 1, other: x, basic_indicator: 0} it
                                                           // reaches 2 once both codes have been seen and posts
                                                           // {basic_flip="1", basic_indicator="0"}. With only
                                                           // one of the two present nothing is posted. Values
                                                           // go through + "" so a null value becomes "null",
                                                           // which the activity shows as off.
                                                           int size = 0;
                                                           //设备状态初始化
                                                           Map<String, String> cameraFuncStatusMap = new HashMap<>();
                                                           for (Map.Entry<String, WCloudDeviceProperty.WCloudDevicePropertyInfo> entity :
                                                                   deviceProperty.getData_points().entrySet()) {
                                                               if (TextUtils.equals(entity.getKey(), "basic_flip")){
                                                                   size += 1;
                                                                   cameraFuncStatusMap.put("basic_flip",
                                                                           entity.getValue().getValue() + "");
                                                               }
                                                               if (TextUtils.equals(entity.getKey(), "basic_indicator")){
                                                                   size += 1;
                                                                   cameraFuncStatusMap.put("basic_indicator",
                                                                           entity.getValue().getValue() + "");
                                                               }
                                                               // 两个功能点都取到后才上报
                                                               if (size == 2){
                                                                   // postValue lets this run from any thread; the break
                                                                   // stops scanning the remaining data points.
                                                                   cameraFuncStatus.postValue(cameraFuncStatusMap);
                                                                   break;
                                                               }
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                       }).onError(new Consumer<ViewState.Error<WCloudListInfo<WCloudDeviceProperty>>>() {
                            @Override
                            public void accept(ViewState.Error<WCloudListInfo<WCloudDeviceProperty>> error) {
                                // The error goes to the base class's error-view event as is; the
                                // switches keep their current images.
                                getShowErrorViewEvent().postValue(error);
                            }
                        }).onComplete(new Consumer<Void>() {
                            @Override
                            public void accept(Void unused) {
                                // Lowers the loading state raised at the start of the fetch.
                                getShowLoadingViewEvent().postValue(false);
                            }
                        });
                    }
                });


    }


    public void setCameraFlipStatus(String deviceId, final String dpCode, boolean status){
        // The message carries command 300013 and a one-entry data map from dpCode to 1 or 0, e.g.
        // {"basic_flip": 0} to turn flip off.
        DeviceTopicMessage message = new DeviceTopicMessage<>(300013, deviceId);
        HashMap<String,Integer> setFuncStatus = new HashMap<>();
        setFuncStatus.put(dpCode, status ? 1:0);
        message.setData(setFuncStatus);
        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onConnectActive(boolean b) {

            }
            @Override
            public void onTopicMessage(String s) {
                try {
                    Map<String,Object> result = JsonUtils.jsonToMap(s);
                    // Only reply code 0 posts a result, echoing the requested status as "1" or
                    // "0"; any other code posts nothing, so the activity's switch keeps its old
                    // state.
                    int code = (int)result.get("code");
                    if (code == 0){
                        if (status) {
                            getDeviceFlipStatusEvent.postValue("1");
                        }else{
                            getDeviceFlipStatusEvent.postValue("0");
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; no status is posted.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as setCameraFlipStatus, but an acknowledged change posts to the indicator event
     * instead.
     */
    public void setCameraIndicatorStatus(String deviceId,
                             final String dpCode, boolean status){
        DeviceTopicMessage message = new DeviceTopicMessage<>(300013, deviceId);
        HashMap<String,Integer> setFuncStatus = new HashMap<>();
        setFuncStatus.put(dpCode, status ? 1:0);
        message.setData(setFuncStatus);
        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onConnectActive(boolean b) {

            }
            @Override
            public void onTopicMessage(String s) {
                try {
                    Map<String,Object> result = JsonUtils.jsonToMap(s);
                    int code = (int)result.get("code");
                    if (code == 0){
                        if (status) {
                            getDeviceIndicatorStatusEvent.postValue("1");
                        }else{
                            getDeviceIndicatorStatusEvent.postValue("0");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onMessage(String message){
        // Any pushed message, whatever its command, clears the loading state first.
        getShowLoadingViewEvent().postValue(false);
        LogUtils.e("DeviceCameraFuncSetting收到设备的推送消息:", message, ThreadUtils.isMainThread());
        try {
            HashMap<String, Object> result = JsonUtils.jsonToMap(message);
            // Only command 300009 is handled: the "dp_status" map of the first "data" element
            // becomes the new status map, e.g. dp_status {basic_flip: "0", basic_indicator: "1"}
            // sets flip off and light on. Unlike the fetch, both keys need not be present.
            if ((Integer) ResultUtils.getFromResult(result, "command") == 300009) {
                List mapList = ResultUtils.getListFromResult(result, "data");
                Map<String, String> statusMap = ResultUtils.getMapFromResult((Map) mapList.get(0), "dp_status");
                cameraFuncStatus.postValue(statusMap);
            }
        } catch (Exception e) {
            // A missing field, an empty data list or a wrong type ends here and is logged; nothing
            // is posted.
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    /**
     * Bound to the main looper; any message it receives lowers the loading state.
     */
    private Handler mMessageTimeOut = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getShowLoadingViewEvent().postValue(false);
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        // Dropping pending messages stops a queued timeout from posting to a cleared view model;
        // the field is then nulled.
        if (mMessageTimeOut != null) {
            mMessageTimeOut.removeCallbacksAndMessages(null);
        }
        mMessageTimeOut = null;
    }
}
