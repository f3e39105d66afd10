package com.lanmenex.smartlife.device.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

    private final List<TextView> mDays = new ArrayList<>();
    private BaseQuickAdapter<CameraWarnDetail, BaseViewHolder> mAdapter;
    private TextView mEmpty;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_play_back_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_camera_playback);
        View root = mDataBinding.getRoot();
        VideoView videoView = root.findViewById(R.id.video_view);
        videoView.setPlayerType(VideoPlayer.PlayerType.CLOUD_ALARM);
        videoView.setDeviceDetail(deviceDetail);
        videoView.setListener(this);
        mViewModel.mVideoView = videoView;
        mEmpty = root.findViewById(R.id.tv_play_back_empty);
        LinearLayout days = root.findViewById(R.id.ll_play_back_days);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8);
        for (int i = 0; i < CameraWarnActivity.DAYS; i++) {
            TextView day = new TextView(this);
            day.setPadding(padding, padding, padding, padding);
            day.setText(format.format(dayStart(i).getTime()));
            int index = i;
            day.setOnClickListener(v -> showDay(index));
            days.addView(day);
            mDays.add(day);
        }
        mAdapter = new BaseQuickAdapter<CameraWarnDetail, BaseViewHolder>(R.layout.device_camera_warn_list_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CameraWarnDetail item) {
                holder.setText(R.id.tv_warn_type, item.getType())
                        .setText(R.id.tv_warn_time, item.getStartTime())
                        .setText(R.id.tv_warn_duration, item.getEventDuration());
                holder.itemView.setSelected(item.isPlay());
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (CameraWarnDetail detail : mAdapter.getData()) {
                detail.setPlay(false);
            }
            CameraWarnDetail detail = mAdapter.getItem(position);
            detail.setPlay(true);
            mAdapter.notifyDataSetChanged();
            videoView.playUrl(detail.getVideoUrl());
        });
        RecyclerView list = root.findViewById(R.id.rv_play_back_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        showDay(0);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getCameraWarnInfo().observe(this, state -> state.onSuccess(info -> {
            String[] kinds = getResources().getStringArray(R.array.camera_warn_notes_array);
            List<CameraWarnDetail> rows = new ArrayList<>();
            if (info != null && info.getList() != null) {
                for (WCloudCameraWarnInfo.Event e : info.getList()) {
                    CameraWarnDetail row = new CameraWarnDetail();
                    long start = Long.parseLong(e.getEvent_start());
                    row.setType("cry_detect".equals(e.getEvent_type()) ? kinds[3] : "voice_detect".equals(e.getEvent_type()) ? kinds[2] : kinds[1]);
                    row.setStartTime(DateUtils.timestampToTime(start));
                    row.setEventDuration(DateUtils.timestampToTime(Long.parseLong(e.getEvent_end()) - start));
                    row.setVideoUrl(e.getVideo_url());
                    row.setVideoImage(e.getVideo_image());
                    rows.add(row);
                }
            }
            mAdapter.setNewInstance(rows);
            mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }).onError(e -> ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code))));
    }

    /** Asks for the recordings of the day that began daysAgo days before today. */
    private void showDay(int daysAgo) {
        for (int i = 0; i < mDays.size(); i++) {
            mDays.get(i).setSelected(i == daysAgo);
            mDays.get(i).setTextColor(i == daysAgo ? getResources().getColor(R.color.colorPrimary) : 0xFF666666);
        }
        long start = dayStart(daysAgo).getTimeInMillis() / 1000;
        mViewModel.fetchCameraWarnInfo(deviceId, "", String.valueOf(start), String.valueOf(start + 24 * 3600 - 1), 1, CameraWarnActivity.PAGE_SIZE);
    }

    private static Calendar dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day;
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
    public void changeScream(boolean fullScreen) {
    }
}
