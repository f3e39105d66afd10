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
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.videoview.NormalVideoPlayerListener;
import com.lanmenex.smartlife.common.widget.videoview.VideoPlayer;
import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraWarnActivityBinding;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A camera's alarm events, one day at a time (the last seven days, today first), from the message
 * centre's task log; a tap on an event plays its clip in the video view.
 */
@Route(path = "/device/camera_warn")
public class CameraWarnActivity extends BaseMvvmActivity<CameraWarnViewModel, DeviceCameraWarnActivityBinding>
        implements NormalVideoPlayerListener {
    static final String TASK_TYPE = "camera";
    static final int DAYS = 7;
    static final int PAGE_SIZE = 50;

    @Autowired
    String deviceId;

    private final List<TextView> mDays = new ArrayList<>();
    private BaseQuickAdapter<CameraWarnDetail, BaseViewHolder> mAdapter;
    private TextView mEmpty;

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
        mViewModel.mVideoView = videoView;
        mEmpty = root.findViewById(R.id.tv_warn_empty);
        LinearLayout days = root.findViewById(R.id.ll_warn_days);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        for (int i = 0; i < DAYS; i++) {
            TextView day = new TextView(this);
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_8);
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
        RecyclerView list = root.findViewById(R.id.rv_warn_list);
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
        mViewModel.getTaskLogList().observe(this, state -> state.onSuccess(logs -> {
            List<WCloudTaskLogList.LogListBean> page = logs == null || logs.getList() == null ? new ArrayList<>() : logs.getList();
            // The view model keeps every row it converted: this day's are the last ones.
            List<CameraWarnDetail> all = mViewModel.convertCameraWarnListData(page, this);
            mAdapter.setNewInstance(new ArrayList<>(all.subList(all.size() - page.size(), all.size())));
            mEmpty.setVisibility(page.isEmpty() ? View.VISIBLE : View.GONE);
        }).onError(e -> ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code))));
    }

    /** Asks for the alarms of the day that began daysAgo days before today. */
    private void showDay(int daysAgo) {
        for (int i = 0; i < mDays.size(); i++) {
            mDays.get(i).setSelected(i == daysAgo);
            mDays.get(i).setTextColor(i == daysAgo ? getResources().getColor(R.color.colorPrimary) : 0xFF666666);
        }
        long start = dayStart(daysAgo).getTimeInMillis() / 1000;
        mViewModel.fetchMessageCenterTaskList(String.valueOf(start), String.valueOf(start + 24 * 3600 - 1), deviceId, TASK_TYPE, 1, PAGE_SIZE);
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
