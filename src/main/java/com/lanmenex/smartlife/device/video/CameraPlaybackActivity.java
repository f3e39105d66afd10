/*
 * Shows a camera's cloud recordings one day at a time. initView wires the video view and a
 * CameraDayList, and initData selects today, which calls showDay. showDay asks the shared
 * CameraWarnViewModel for that day's events. The observer converts each event into a display row
 * and hands the rows to the day list, while errors appear as a toast. Mute taps on the player go
 * to the view model.
 */
package com.lanmenex.smartlife.device.video;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.entity.CameraWarnDetail;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.DateUtils;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.videoview.NormalVideoPlayerListener;
import com.lanmenex.smartlife.common.widget.videoview.VideoPlayer;
import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DevicePlayBackActivityBinding;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's recordings kept in the cloud, one day at a time (the last seven days, today first);
 * a tap on one plays it in the video view.
 */
@Route(path = "/device/camera_playback")
public class CameraPlaybackActivity extends BaseMvvmActivity<CameraWarnViewModel, DevicePlayBackActivityBinding>
        implements NormalVideoPlayerListener {
    @Autowired
    String deviceId;
    @Autowired
    DeviceDetail deviceDetail;

    private CameraDayList mDayList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_play_back_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_camera_playback);
        View root = mDataBinding.getRoot();
        VideoView videoView = root.findViewById(R.id.video_view);
        // Uses the same cloud-alarm player type as the alarm screen, and the device detail comes
        // from the launch intent.
        videoView.setPlayerType(VideoPlayer.PlayerType.CLOUD_ALARM);
        videoView.setDeviceDetail(deviceDetail);
        videoView.setListener(this);
        // The view model keeps the video view so that setMute can act on it.
        mViewModel.mVideoView = videoView;
        mDayList = new CameraDayList(this, root.findViewById(R.id.ll_play_back_days), root.findViewById(R.id.rv_play_back_list),
                root.findViewById(R.id.tv_play_back_empty), videoView, this::showDay);
    }

    @Override
    public void initData() {
        // Selecting index 0 highlights today and, through showDay, makes the first fetch.
        mDayList.select(0);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getCameraWarnInfo().observe(this, state -> state.onSuccess(info -> {
            String[] kinds = getResources().getStringArray(R.array.camera_warn_notes_array);
            List<CameraWarnDetail> rows = new ArrayList<>();
            // A null body or null list produces no rows, so the day list shows its empty text.
            if (info != null && info.getList() != null) {
                for (WCloudCameraWarnInfo.Event e : info.getList()) {
                    CameraWarnDetail row = new CameraWarnDetail();
                    // event_start and event_end must be decimal strings, because Long.parseLong
                    // throws NumberFormatException otherwise.
                    long start = Long.parseLong(e.getEvent_start());
                    // "cry_detect" maps to entry 3, "voice_detect" to entry 2 and any other type
                    // to entry 1, so the string array needs at least four entries.
                    row.setType("cry_detect".equals(e.getEvent_type()) ? kinds[3] : "voice_detect".equals(e.getEvent_type()) ? kinds[2] : kinds[1]);
                    row.setStartTime(DateUtils.timestampToTime(start));
                    // The duration passed on is end minus start: for start 1000 and end 1045, the
                    // value given to timestampToTime is 45.
                    row.setEventDuration(DateUtils.timestampToTime(Long.parseLong(e.getEvent_end()) - start));
                    row.setVideoUrl(e.getVideo_url());
                    row.setVideoImage(e.getVideo_image());
                    rows.add(row);
                }
            }
            mDayList.show(rows);
        }).onError(e -> ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code))));
    }

    /** Asks for the recordings of the day that began daysAgo days before today. */
    private void showDay(int daysAgo) {
        long start = CameraDayList.dayStartSeconds(daysAgo);
        // The window runs from midnight to start plus 86399, which is the last second before the
        // next midnight. Only page 1 is asked for, with the alarm screen's page size.
        mViewModel.fetchCameraWarnInfo(deviceId, "", String.valueOf(start), String.valueOf(start + 24 * 3600 - 1), 1, CameraWarnActivity.PAGE_SIZE);
    }

    @Override
    public void onVideoPlayerClick(View view) {
        // Only the sound button is handled; other player clicks are ignored here.
        if (view.getId() == R.id.sound_turn) {
            mViewModel.setMute();
        }
    }

    @Override
    public void videoError(int errorCode) {
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
    }
}
