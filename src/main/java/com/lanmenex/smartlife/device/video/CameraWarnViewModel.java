/*
 * Builds request parameter maps for camera alarm queries, sends them through CameraWarnModel and
 * republishes each result on its own LiveData for the alarm screen. The two paged fetches show the
 * shared loading indicator before calling the model, then hide it in their callback before posting
 * the ViewState. The daily-count request has no loading step and only logs failures, so its
 * LiveData keeps its previous value. convertCameraWarnListData turns task-log entries into
 * CameraWarnDetail rows and appends them to one list kept for the view model's lifetime.
 */
package com.lanmenex.smartlife.device.video;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.secure.android.common.util.LogsUtil;
import com.lanmenex.smartlife.common.entity.CameraWarnDetail;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.utils.DateUtils;
import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnDailyCount;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnInfo;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraWarnViewModel extends BaseViewModel<CameraWarnModel> {

    /**
     * The screen assigns this, and setMute dereferences it, so it must be set first.
     */
    public VideoView mVideoView;
    private MutableLiveData<ViewState<WCloudCameraWarnInfo>> cameraWarnInfoEvent = new MutableLiveData<>(); // 摄像头告警信息
    private MutableLiveData<WCloudCameraWarnDailyCount> cameraWarnDailyCountEvent = new MutableLiveData<>(); // 摄像头每天告警数量
    private MutableLiveData<ViewState<WCloudTaskLogList>> taskLogListEvent = new MutableLiveData<>(); // 消息中心任务日志
    /**
     * Shared across calls to convertCameraWarnListData, which appends to it and returns this same
     * list, so a second call returns the earlier rows followed by the new ones.
     */
    private List<CameraWarnDetail> data = new ArrayList();

    public CameraWarnViewModel(@NonNull Application application, CameraWarnModel model) {
        super(application, model);
    }

    public LiveData<ViewState<WCloudCameraWarnInfo>> getCameraWarnInfo() {
        return cameraWarnInfoEvent;
    }

    public LiveData<WCloudCameraWarnDailyCount> getCameraWarnDailyCount() {
        return cameraWarnDailyCountEvent;
    }

    public LiveData<ViewState<WCloudTaskLogList>> getTaskLogList() {
        return taskLogListEvent;
    }

    public void setMute() {
        mVideoView.changeSoundTurn();
    }

    public void fetchMessageCenterTaskList(String start_time, String end_time, String device_id, String task_type, int page, int number) {
        // 设置loading加载
        getShowLoadingViewEvent().postValue(true);
        Map<String, Object> params = new HashMap<>();
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("page", page);
        params.put("number", number);
        params.put("task_type", task_type);
        params.put("device_id", device_id);
        // Loading is hidden before the result is posted whether the request succeeded or failed,
        // since both outcomes arrive as a ViewState.
        mModel.fetchMessageCenterTaskList(params, new OnViewStateCallback<WCloudTaskLogList>() {
            @Override
            public void onCallback(ViewState<WCloudTaskLogList> cameraAlarmInfo) {
                getShowLoadingViewEvent().postValue(false);
                taskLogListEvent.postValue(cameraAlarmInfo);
            }
        });
    }

    public void fetchCameraWarnInfo(String deviceId, String even_type, String startTime, String endTime, int page, int number) {
        // 设置loading加载
        getShowLoadingViewEvent().postValue(true);
        Map<String, Object> params = new HashMap<>();
        // Unlike the task-list request, this map has no device_id key; the device is passed to the
        // model as a separate argument.
        params.put("even_type", even_type);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("page", page);
        params.put("number", number);
        mModel.fetchCameraWarnInfo(deviceId, params, new OnViewStateCallback<WCloudCameraWarnInfo>() {
            @Override
            public void onCallback(ViewState<WCloudCameraWarnInfo> cameraAlarmInfo) {
                getShowLoadingViewEvent().postValue(false);
                cameraWarnInfoEvent.postValue(cameraAlarmInfo);
            }
        });
    }

    public void getCameraWarnDailyNum(String deviceId, int days) {
        Map<String, Object> params = new HashMap<>();
        params.put("days", days);
        // Sends only the days parameter; on failure the error message is logged and
        // cameraWarnDailyCountEvent is left unchanged.
        mModel.getCameraWarnDailyNum(deviceId, params, new WCloudHttpCallback<WCloudCameraWarnDailyCount>() {
            @Override
            public void argHttpSuccessCallback(WCloudCameraWarnDailyCount wCloudCameraWarnDailyCount) {
                cameraWarnDailyCountEvent.postValue(wCloudCameraWarnDailyCount);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError wCloudHTTPError) {
                LogsUtil.d("CameraWarnDailyCount ===", wCloudHTTPError.getErrorMsg());
            }
        });
    }

    /**
     * Each entry's event_start and event_end must be numeric strings, because Long.valueOf throws
     * otherwise. event_type must not be null, because switching on a null String throws.
     */
    public List<CameraWarnDetail> convertCameraWarnListData(List<WCloudTaskLogList.LogListBean> logListBeanList, Context context) {
        for (int i = 0; i < logListBeanList.size(); i++) {
            CameraWarnDetail cameraWarnDetail = new CameraWarnDetail();
            String event_end = logListBeanList.get(i).getLog_content().getEvent_msg().getEvent_end();
            String event_start = logListBeanList.get(i).getLog_content().getEvent_msg().getEvent_start();
            String video_url = logListBeanList.get(i).getLog_content().getEvent_msg().getVideo_url();
            String event_type = logListBeanList.get(i).getLog_content().getEvent_type();
            // The difference is passed as a timestamp; for example, start 1000 and end 1600 give
            // timestampToTime(600).
            String eventDuration = DateUtils.timestampToTime(Long.valueOf(event_end) - Long.valueOf(event_start));
            // Index 1 of camera_warn_notes_array is the default for unlisted event types;
            // cry_detect picks index 3 and voice_detect picks index 2, so the array needs at least
            // four entries.
            String type = context.getResources().getStringArray(R.array.camera_warn_notes_array)[1];
            switch (event_type) {
                case "cry_detect":
                    type = context.getResources().getStringArray(R.array.camera_warn_notes_array)[3];
                    break;
                case "movement_detect":
                    type = context.getResources().getStringArray(R.array.camera_warn_notes_array)[1];
                    break;
                case "voice_detect":
                    type = context.getResources().getStringArray(R.array.camera_warn_notes_array)[2];
                    break;
            }
            String startTime = DateUtils.timestampToTime(Long.valueOf(event_start));
            cameraWarnDetail.setStartTime(startTime);
            cameraWarnDetail.setEventDuration(eventDuration);
            cameraWarnDetail.setVideoUrl(video_url);
            cameraWarnDetail.setVideoImage(logListBeanList.get(i).getLog_content().getEvent_msg().getVideo_image());
            cameraWarnDetail.setType(type);
            // Every row is created in the not-playing state; the list's owner changes it from
            // there.
            cameraWarnDetail.setPlay(false);
            data.add(cameraWarnDetail);
        }
        return data;
    }
}
