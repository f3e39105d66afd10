/*
 * Builds the seven day labels and the event list for an alarm or playback screen and keeps them in
 * step. The owning activity supplies the views and an IntConsumer. select highlights a day and
 * hands its daysAgo index to that consumer, which fetches the rows and later passes them to show.
 * A row tap flags that row as playing, redraws the list and plays its video URL in the given
 * VideoView. dayStartSeconds uses the same daysAgo index as the labels, so label i and its fetch
 * window match.
 */
package com.lanmenex.smartlife.device.video;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.entity.CameraWarnDetail;
import com.lanmenex.smartlife.common.widget.videoview.VideoView;
import com.lanmenex.smartlife.device.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;

/**
 * The day strip (the last seven days, today first) and the event list that the camera's alarm and
 * playback screens share; a tap on a day asks for its events, a tap on an event plays its clip.
 */
final class CameraDayList {
    static final int DAYS = 7;

    /**
     * The position in this list equals daysAgo: 0 is today and 6 is six days back.
     */
    private final List<TextView> mDays = new ArrayList<>();
    private final BaseQuickAdapter<CameraWarnDetail, BaseViewHolder> mAdapter;
    private final TextView mEmpty;
    private final IntConsumer mOnDay;

    CameraDayList(Activity activity, LinearLayout days, RecyclerView list, TextView empty, VideoView videoView, IntConsumer onDay) {
        mEmpty = empty;
        mOnDay = onDay;
        // Labels show the month and day as two digits each, in the device locale.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.dp_8);
        for (int i = 0; i < DAYS; i++) {
            TextView day = new TextView(activity);
            day.setPadding(padding, padding, padding, padding);
            day.setText(format.format(dayStart(i).getTime()));
            // The loop variable is copied because a lambda can only capture an effectively final
            // value.
            int index = i;
            day.setOnClickListener(v -> select(index));
            days.addView(day);
            mDays.add(day);
        }
        mAdapter = new BaseQuickAdapter<CameraWarnDetail, BaseViewHolder>(R.layout.device_camera_warn_list_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CameraWarnDetail item) {
                holder.setText(R.id.tv_warn_type, item.getType())
                        .setText(R.id.tv_warn_time, item.getStartTime())
                        .setText(R.id.tv_warn_duration, item.getEventDuration());
                // The selected state mirrors the playing flag, so the layout can highlight the row
                // being played.
                holder.itemView.setSelected(item.isPlay());
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every flag is cleared before one is set, so at most one row is marked as playing.
            for (CameraWarnDetail detail : mAdapter.getData()) {
                detail.setPlay(false);
            }
            CameraWarnDetail detail = mAdapter.getItem(position);
            detail.setPlay(true);
            // The whole list is redrawn because the previously playing row could be anywhere in
            // it.
            mAdapter.notifyDataSetChanged();
            videoView.playUrl(detail.getVideoUrl());
        });
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(mAdapter);
    }

    /** Marks the day that began daysAgo days before today and asks for its events. */
    void select(int daysAgo) {
        for (int i = 0; i < mDays.size(); i++) {
            // A daysAgo outside 0 to 6 selects no label but still reaches the callback.
            mDays.get(i).setSelected(i == daysAgo);
            // The chosen day takes the primary colour and every other day a fixed colour, so a
            // switch repaints all seven labels.
            mDays.get(i).setTextColor(i == daysAgo ? mDays.get(i).getResources().getColor(R.color.colorPrimary) : 0xFF666666);
        }
        mOnDay.accept(daysAgo);
    }

    void show(List<CameraWarnDetail> rows) {
        // rows must be non-null: isEmpty on null throws. An empty list shows the empty-state text.
        mAdapter.setNewInstance(rows);
        mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The start of the day that began daysAgo days before today, in seconds. */
    static long dayStartSeconds(int daysAgo) {
        // Milliseconds become whole seconds, so for example 1700000000000 ms gives 1700000000.
        return dayStart(daysAgo).getTimeInMillis() / 1000;
    }

    private static Calendar dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // The time is reset to midnight before the days are subtracted, so the result is a day's
        // start. Calendar.add rolls into the previous month when needed, so daysAgo 3 on the 2nd
        // lands in the month before.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day;
    }
}
