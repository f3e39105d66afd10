package com.lanmenex.smartlife.common.widget.videoview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanmenex.smartlife.common.R;

import java.io.File;

/**
 * Stand-in for the camera SDK's video player (its decoder and renderer are native and don't run
 * here). It keeps the player's state (playing, mute, recording, controls) and shows the player's
 * controls; the picture area stays blank.
 */
public class VideoPlayer extends RelativeLayout {
    public enum PlayerType {LIVE, CLOUD_ALARM}

    /** Password of the device's stream, handed on with mute changes. */
    public String devicePwd;

    private PlayerType mPlayerType = PlayerType.LIVE;
    private boolean mPlaying;
    private boolean mMute = true;
    private boolean mRecording;
    private String mRecordPath;
    private int mRecordSeconds;
    private OperationCallBack<String> mRecordCallBack;
    private NormalVideoPlayerListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            mRecordSeconds++;
            if (mRecordCallBack != null) {
                mRecordCallBack.progress(mRecordSeconds);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_video_player, this, true);
        OnClickListener forward = v -> {
            if (mListener != null) mListener.onVideoPlayerClick(v);
        };
        for (int id : new int[]{R.id.sound_turn, R.id.talk_to, R.id.record_video, R.id.screen_shot, R.id.show_pan_board}) {
            findViewById(id).setOnClickListener(forward);
        }
    }

    void setListener(NormalVideoPlayerListener listener) {
        mListener = listener;
    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    void setPlayerType(PlayerType playerType) {
        mPlayerType = playerType;
    }

    void setPlaying(boolean playing) {
        mPlaying = playing;
        if (playing) {
            setLoadViewVis(false);
        }
    }

    public boolean getIsPlaying() {
        return mPlaying;
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute, String pwd) {
        mMute = mute;
        devicePwd = pwd;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    /**
     * Starts recording the stream into a file in dir; the callback gets the seconds recorded each
     * second and the file's path when {@link #stopRecord()} ends it.
     */
    public void startRecording(String dir, OperationCallBack<String> callBack) {
        if (!mPlaying) {
            callBack.fail(-1, "not playing");
            return;
        }
        mRecordCallBack = callBack;
        mRecordPath = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
        mRecordSeconds = 0;
        mRecording = true;
        mHandler.postDelayed(mRecordTick, 1000);
    }

    public void stopRecord() {
        mHandler.removeCallbacks(mRecordTick);
        mRecording = false;
        OperationCallBack<String> callBack = mRecordCallBack;
        mRecordCallBack = null;
        if (callBack != null) {
            callBack.success(mRecordPath);
        }
    }

    public void setLoadViewVis(boolean visible) {
        findViewById(R.id.load_view).setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows or hides the full-screen control bar. */
    public void showCtrl(boolean show) {
        findViewById(R.id.ll_full_function_container).setVisibility(show ? VISIBLE : GONE);
    }

    /** Takes a picture of the current frame; without a renderer there is no frame to save. */
    public void screenshot(boolean silent) {
    }
}
