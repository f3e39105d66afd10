/*
 * Drives the camera screen: it sends device topic messages through ControlDelegateService, parses
 * their replies into one status map, and runs recording and two-way talk on a VideoPlayer and
 * VideoView that the screen assigns to the public fields. Replies from getCameraStatus,
 * awakeCamera and controlDeviceQuality all go through onMessage, as does every message delivered
 * to this object as the registered topic listener, and onMessage posts to cameraStatus. Recording
 * progress and results come back through the OperationCallBack methods, which set the player's
 * recording flag and post isRecording. The listener registered in the constructor is removed in
 * onCleared under the same key.
 */
package com.lanmenex.smartlife.device.video;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.worthcloud.avlib.basemedia.MediaControl;
import com.worthcloud.avlib.listener.OnTopicListener;
import com.worthcloud.net.ResultUtils;
import com.worthcloud.util.JsonUtils;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.common.utils.DateUtils;
import com.lanmenex.smartlife.common.utils.FileUtils;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.common.widget.videoview.OperationCallBack;
import com.lanmenex.smartlife.common.widget.videoview.VideoPlayer;
import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.event.DeviceStatusMessage;
import com.lanmenex.smartlife.data.event.DeviceTopicDefMessage;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.video.fragment.CameraRecordBoardFragment.CameraRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CameraViewModel extends BaseViewModel<CameraModel>
        implements OperationCallBack<String>, OnTopicListener {

    /**
     * The screen assigns this after construction, and every recording and talk method dereferences
     * it, so it must be set before they run.
     */
    public VideoPlayer mVideoPlayer;
    /**
     * The screen also assigns this from outside; the talk methods read its talking flag, its audio
     * source and its device detail.
     */
    public VideoView mVideoView;
    public String devicePwd = "123456";
    /**
     * Carries recording outcomes: code 1 with the file path from success, or the SDK's code and
     * message from fail.
     */
    private MutableLiveData<CameraRecordBean> cameraRecordEvent = new MutableLiveData<>();
    private MutableLiveData<String> recordCallbackTime = new MutableLiveData<>();
    /**
     * Runs the VideoView's audio source while talking; startAudio replaces it, and closeAudio
     * interrupts and clears it.
     */
    private Thread mAudioThread;
    private MutableLiveData<Boolean> isRecording = new MutableLiveData<>();
    private MutableLiveData<Boolean> isTalk = new MutableLiveData<>();
    private MutableLiveData<Boolean> isFullScreen = new MutableLiveData<>();
    private MutableLiveData<Boolean> isMute = new MutableLiveData<>();
    /**
     * Must be set before videoRecording or initInter shows a dialog, because both read their
     * strings through it.
     */
    public Context mContext;

    /**
     * Only onMessage writes this, and it does so with postValue, so it can be called off the main
     * thread.
     */
    private final MutableLiveData<Map<String, String>> cameraStatus = new MutableLiveData<>();

    public CameraViewModel(@NonNull Application application, CameraModel model) {
        super(application, model);
        // Registers under the simple class name; onCleared removes the listener by that same key.
        ControlDelegateService.getInstance().addTopicListener(getClass().getSimpleName(), this);
    }

    public LiveData<Boolean> getIsTalk() {
        return isTalk;
    }

    public LiveData<Boolean> getIsRecording() {
        return isRecording;
    }

    public LiveData<Boolean> getIsFullScreen() {
        return isFullScreen;
    }


    public LiveData<String> getRecordCallbackTime() {
        return recordCallbackTime;
    }

    public LiveData<CameraRecordBean> getCameraRecord() {
        return cameraRecordEvent;
    }

    public LiveData<Boolean> getIsMute() {
        return isMute;
    }

    /**
     * 会出现null 需要手动 null check
     *
     * @return
     */
    public LiveData<Map<String, String>> getStatus() {
        return cameraStatus;
    }

    public LiveData<DeviceDetail> getDeviceById(String deviceId) {
        return mModel.getDeviceById(deviceId);
    }

    /**
     * 调用Model的getUserId()
     *
     * @return 返回用户ID
     */
    public String returnUserId() {
        return mModel.getUserId();
    }

    /**
     * 获取设备状态
     *
     * @param deviceId 设备ID
     */
    public void getCameraStatus(String deviceId) {
        // Sends command 300009 with one DeviceStatusMessage for deviceId carrying the keys
        // resolution and device_sleep; the reply is handed to onMessage.
        DeviceTopicMessage getStatusMsg = new DeviceTopicMessage<>(300009);

        List dataList = new ArrayList<>();
        DeviceStatusMessage statusMsg = new DeviceStatusMessage(deviceId);
        dataList.add(statusMsg.addDpStatus("resolution", "device_sleep"));

        getStatusMsg.setData(dataList);

        ControlDelegateService.getInstance().sendTopMessage(getStatusMsg, new OnTopicListener() {
            @Override
            public void onTopicMessage(String resultJson) {
                onMessage(resultJson);
            }

            @Override
            public void onConnectActive(boolean isSuccess) {
                Log.d("active", Boolean.toString(isSuccess));
            }
        });
    }

    /**
     * Parses a JSON message and dispatches on its command field; only commands 300014 and 300009
     * post to cameraStatus, and any other command is ignored. Any exception while parsing, such as
     * a missing field or an empty data list, is caught and logged, so nothing is posted for that
     * message.
     */
    public void onMessage(String resultJson) {
        LogUtils.e("CameraActivity收到设备的推送消息:", resultJson, ThreadUtils.isMainThread());

        try {
            HashMap<String, Object> result = JsonUtils.jsonToMap(resultJson);
            int command = (int) ResultUtils.getFromResult(result, "command");

            switch (command) {
                case 300014: {
                    Map<String, Object> dpStatus;
                    dpStatus = ResultUtils.getMapFromResult(result, "data");
                    // Posts one map holding every data point of the push. Observers must merge
                    // entries rather than replace their state.
                    Iterator<Map.Entry<String, Object>> iterator = dpStatus.entrySet().iterator();
                    Map<String, String> status = new HashMap<>();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // A null value throws here, and nothing of this push is posted.
                        status.put(key, value.toString());
                    }
                    cameraStatus.postValue(status);
                    break;
                }

                case 300009: {
                    List<Map<String, Object>> dataList;
                    Map<String, String> dpStatus;

                    dataList = ResultUtils.getListFromResult(result, "data");
                    // Only the first entry's dp_status is used; an empty list throws here and
                    // lands in the catch below.
                    Map<String, Object> data = dataList.get(0);
                    dpStatus = ResultUtils.getMapFromResult(data, "dp_status");
                    // This posts the whole dp_status map of the first entry as the new status
                    // value.
                    cameraStatus.postValue(dpStatus);
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    public void awakeCamera(String deviceId) {
        // Sends command 300013 for this device with device_sleep set to 0, and routes the reply to
        // onMessage in the same way as a status push.
        DeviceTopicMessage message = new DeviceTopicMessage<>(300013, deviceId);
        Map<String, Object> data = new HashMap<>();
        data.put("device_sleep", 0);
        message.setData(data);

        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onTopicMessage(String topicMessage) {
                onMessage(topicMessage);
            }

            @Override
            public void onConnectActive(boolean isActive) {
                Log.d("topicMessage", "fail");

            }
        });

    }

    /**
     * 开始或停止录像，告警云播放时不处理
     */
    public void videoRecording(CameraActivity activity) {

        // During cloud alarm playback this method neither starts nor stops a recording.
        if (mVideoPlayer.getPlayerType() == VideoPlayer.PlayerType.CLOUD_ALARM) {
            return;
        }
        // This method never sets the player's recording flag or posts isRecording itself; the
        // progress, success and fail callbacks below do that.
        if (mVideoPlayer.isRecording()) {
            mVideoPlayer.stopRecord();
        } else {
            if (mVideoPlayer.getPlayerType() == VideoPlayer.PlayerType.LIVE) {
                // On muted live video a dialog asks first, and only its confirm button starts
                // recording, with the player still muted; cancel does nothing.
                if (mVideoPlayer.isMute()) {
                    MessageDialog.show(activity, "",
                            mContext.getResources().getString(R.string.dialog_record_tips),
                            mContext.getResources().getString(R.string.scene_dialog_discard),
                            mContext.getResources().getString(R.string.common_define))
                            .setConfirmClickListener(baseDialog ->
                                    mVideoPlayer.startRecording(FileUtils.getDeviceVideoPath(), CameraViewModel.this))
                            .setCancelClickListener(messageDialog -> {
                            });
                } else {
                    mVideoPlayer.startRecording(FileUtils.getDeviceVideoPath(), this);
                }
            } else {
                // Other player types start recording without any mute check.
                mVideoPlayer.startRecording(FileUtils.getDeviceVideoPath(), this);
            }
        }
    }

    /**
     * the activity is in the background stop record
     */
    public void onPauseStopRecord() {
        // The guard means that pausing while idle never calls stopRecord.
        if (mVideoPlayer.isRecording()) {
            mVideoPlayer.stopRecord();
        }
    }

    /**
     * 初始化对讲功能
     */
    public void initInter(CameraActivity activity) {
        // Toggles talk based on the VideoView's talking flag, which startAudio and closeAudio set;
        // isTalk is posted after each change so observers follow it.
        if (mVideoView.getIsTalking()) {
            closeAudio();
            isTalk.postValue(false);
        } else {
            // When the player is muted, talk starts only after the user confirms the dialog;
            // cancelling leaves talk off.
            if (mVideoPlayer.isMute()) {
                MessageDialog.show(activity, "",
                        mContext.getResources().getString(com.lanmenex.smartlife.common.R.string.dialog_talk_tips),
                        mContext.getResources().getString(com.lanmenex.smartlife.common.R.string.scene_dialog_discard),
                        mContext.getResources().getString(com.lanmenex.smartlife.common.R.string.common_define))
                        .setConfirmClickListener(baseDialog -> {
                            startAudio();
                            isTalk.postValue(true);
                        })
                        .setCancelClickListener(messageDialog -> {
                        });
            } else {
                startAudio();
                isTalk.postValue(true);
            }
        }
    }

    public void setMute() {
        mVideoView.changeSoundTurn();
    }

    /**
     * 开始对讲
     */
    private void startAudio() {
        // Returns before any state changes when the VideoView has no audio source.
        if (mVideoView.getAudioAcquisition() == null) {
            return;
        }
        // Talk needs sound, so a muted player is unmuted: with isMute true, the call passes false,
        // together with the player's own devicePwd rather than this class's field.
        if (mVideoPlayer.isMute()) {
            mVideoPlayer.setMute(!mVideoPlayer.isMute(), mVideoPlayer.devicePwd);
        }
        mVideoView.setTalking(true);
        MediaControl.getInstance().p2pSetIntercom(mVideoView.getDeviceDetail().getDeviceId(), true);//设备声音
        // An earlier capture thread is interrupted before the new one replaces the reference, so
        // only one thread is tracked at a time.
        if (mAudioThread != null) {
            mAudioThread.interrupt();
        }
        mAudioThread = new Thread(mVideoView.getAudioAcquisition());
        mAudioThread.start();
    }

    /**
     * 停止对讲
     */
    private void closeAudio() {
        // Same guard as in startAudio: with no audio source, nothing is closed and the talking
        // flag stays as it is.
        if (mVideoView.getAudioAcquisition() == null) {
            return;
        }
        // The order is: switch off intercom on the device, close the device voice channel, stop
        // local capture, then clear the talking flag. The thread is interrupted last and set to
        // null, so the next startAudio has no stale thread to interrupt.
        MediaControl.getInstance().p2pSetIntercom(mVideoView.getDeviceDetail().getDeviceId(), false);//设备声音
        MediaControl.getInstance().p2pToDevieCloseVoice(mVideoView.getDeviceDetail().getDeviceId(), 0);
        mVideoView.getAudioAcquisition().stopAcquisition();//停止App本地的音频采集
        mVideoView.setTalking(false);
        if (mAudioThread != null) {
            mAudioThread.interrupt();
            mAudioThread = null;
        }
    }


    public void controlDevice(String dpSn, int dpStatus) {
        // Sends command 300013 with one property for the VideoView's device; both callbacks are
        // empty, so this reply never reaches onMessage.
        DeviceTopicDefMessage message = new DeviceTopicDefMessage(300013,
                mVideoView.getDeviceDetail().getDeviceId());
        message.addProperty(dpSn, dpStatus);
        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onTopicMessage(String topicMessage) {
            }

            @Override
            public void onConnectActive(boolean isActive) {
            }
        });

    }


    /**
     * Sends the next quality level under dpSn for deviceId and routes the reply to onMessage.
     */
    public void controlDeviceQuality(String deviceId, String dpSn, int dpStatus) {
        // 切换到下一档画质：0 -> 1 -> 2 -> 0
        if (dpStatus == 2) {
            dpStatus = 0;
        } else
            dpStatus = Integer.valueOf(dpStatus) + 1;

        DeviceTopicMessage message = new DeviceTopicMessage<>(300013, deviceId);
        Map<String, Object> data = new HashMap<>();
        data.put(dpSn, dpStatus);
        message.setData(data);

        ControlDelegateService.getInstance().sendTopMessage(message, new OnTopicListener() {
            @Override
            public void onTopicMessage(String topicMessage) {
                onMessage(topicMessage);
            }

            @Override
            public void onConnectActive(boolean isActive) {
                Log.d("topicMessage", "fail");

            }
        });

    }


    /**
     * 是否在播放
     */
    public boolean getIsPlaying() {
        return mVideoPlayer.getIsPlaying();
    }

    /* ----------------------- Callback -------------------------- */
    @Override
    public void success(String path) {
        // Posts code 1 with the saved file path, then clears both the player's recording flag and
        // isRecording.
        CameraRecordBean recordBean = new CameraRecordBean();
        recordBean.setCode(1);
        recordBean.setMsg(path);
        cameraRecordEvent.postValue(recordBean);
        mVideoPlayer.setRecording(false);
        isRecording.postValue(false);
    }

    @Override
    public void progress(int progress) {
        // The progress value is multiplied by 1000 before formatting, so 65 becomes
        // formatDuring(65000). Each tick also marks the player as recording, which is how
        // videoRecording later knows to stop.
        recordCallbackTime.postValue(DateUtils.formatDuring(progress * 1000));
        mVideoPlayer.setRecording(true);
        isRecording.postValue(true);
    }

    @Override
    public void fail(int code, String msg) {
        // Passes the SDK's code and message through unchanged and clears the recording state in
        // the same way as success.
        CameraRecordBean recordBean = new CameraRecordBean();
        recordBean.setCode(code);
        recordBean.setMsg(msg);
        cameraRecordEvent.postValue(recordBean);
        mVideoPlayer.setRecording(false);
        isRecording.postValue(false);
    }


    @Override
    public void onTopicMessage(String topicMessage) {
        // Pushes to the registered listener go through the same parser as command replies.
        onMessage(topicMessage);
    }


    @Override
    public void onConnectActive(boolean isActive) {
    }

    @Override
    protected void onCleared() {
        // Removes the listener registered in the constructor, using the same simple-class-name
        // key.
        ControlDelegateService.getInstance().removeTopicListener(getClass().getSimpleName());
        super.onCleared();
    }
}
