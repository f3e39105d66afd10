/*
 * Lists a camera's alarm events from the message centre one day at a time. initView wires the
 * video view and a CameraDayList, and initData selects today, which calls showDay. showDay
 * requests that day's camera task log through the view model. The observer converts only the page
 * just received and passes the rows to the day list, while errors show as a toast.
 */
package com.lanmenex.smartlife.device.video;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.entity.CameraWarnDetail;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.videoview.NormalVideoPlayerListener;
import com.lanmenex.smartlife.common.widget.videoview.VideoPlayer;
import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraWarnActivityBinding;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's alarm events, one day at a time (the last seven days, today first), from the message
 * centre's task log; a tap on an event plays its clip in the video view.
 */
@Route(path = "/device/camera_warn")
public class CameraWarnActivity extends BaseMvvmActivity<CameraWarnViewModel, DeviceCameraWarnActivityBinding>
        implements NormalVideoPlayerListener {
    /**
     * Passed as the task type, so the log is limited to camera entries.
     */
    static final String TASK_TYPE = "camera";
    /**
     * Also used by the playback screen. Only page 1 is fetched, so a day shows at most 50 rows.
     */
    static final int PAGE_SIZE = 50;

    @Autowired
    String deviceId;

    private CameraDayList mDayList;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_camera_warn_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_camera_warn);
        View root = mDataBinding.getRoot();
        VideoView videoView = root.findViewById(R.id.video_view);
        videoView.setPlayerType(VideoPlayer.PlayerType.CLOUD_ALARM);
        videoView.setListener(this);
        // The view model keeps the video view so that setMute can act on it.
        mViewModel.mVideoView = videoView;
        mDayList = new CameraDayList(this, root.findViewById(R.id.ll_warn_days), root.findViewById(R.id.rv_warn_list),
                root.findViewById(R.id.tv_warn_empty), videoView, this::showDay);
    }

    @Override
    public void initData() {
        // Selecting today triggers the first fetch through showDay.
        mDayList.select(0);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getTaskLogList().observe(this, state -> state.onSuccess(logs -> {
            // A null body or list becomes an empty page, so the sublist below is empty and the
            // empty text shows.
            List<WCloudTaskLogList.LogListBean> page = logs == null || logs.getList() == null ? new ArrayList<>() : logs.getList();
            // The view model keeps every row it converted: this day's are the last ones.
            List<CameraWarnDetail> all = mViewModel.convertCameraWarnListData(page, this);
            // If the view model held 30 earlier rows and this page has 12, all has 42 entries and
            // subList(30, 42) keeps this day's rows. The copy separates the shown rows from later
            // changes to the view model's list, which would invalidate a sublist view.
            mDayList.show(new ArrayList<>(all.subList(all.size() - page.size(), all.size())));
        }).onError(e -> ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code))));
    }

    /** Asks for the alarms of the day that began daysAgo days before today. */
    private void showDay(int daysAgo) {
        long start = CameraDayList.dayStartSeconds(daysAgo);
        // The argument order differs from the playback call: start, end, device, task type, page,
        // size. The end is start plus 86399, the last second of the day.
        mViewModel.fetchMessageCenterTaskList(String.valueOf(start), String.valueOf(start + 24 * 3600 - 1), deviceId, TASK_TYPE, 1, PAGE_SIZE);
    }

    @Override
    public void onVideoPlayerClick(View view) {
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
