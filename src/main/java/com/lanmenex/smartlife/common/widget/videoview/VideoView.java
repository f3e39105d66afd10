package com.lanmenex.smartlife.common.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.worthcloud.avlib.bean.LinkInfo;

/**
 * Stand-in for the camera SDK's video view (the P2P stream and its renderer are native and don't
 * run here): a {@link VideoPlayer}, the quality label, the error panel with its retry button and
 * the function bar. It keeps the link, talk, mute and full-screen state the screens read.
 */
public class VideoView extends ConstraintLayout {
    private final VideoPlayer mVideoPlayer;
    private NormalVideoPlayerListener mListener;
    private DeviceDetail mDeviceDetail;
    private String mUserId;
    private boolean mFullScreen;
    private boolean mLinked;
    private boolean mTalking;
    private final AudioAcquisition mAudioAcquisition = new AudioAcquisition();

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_video_view, this, true);
        mVideoPlayer = findViewById(R.id.video_player);
        findViewById(R.id.btn_retry).setOnClickListener(v -> {
            if (mListener != null) mListener.onVideoPlayerClick(v);
        });
        findViewById(R.id.iv_sound_turn).setOnClickListener(v -> changeSoundTurn());
        findViewById(R.id.iv_full_screen).setOnClickListener(v -> changeScreen());
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public void setListener(NormalVideoPlayerListener listener) {
        mListener = listener;
        mVideoPlayer.setListener(listener);
    }

    public void setPlayerType(VideoPlayer.PlayerType playerType) {
        mVideoPlayer.setPlayerType(playerType);
    }

    public void setDeviceDetail(DeviceDetail deviceDetail) {
        mDeviceDetail = deviceDetail;
    }

    public DeviceDetail getDeviceDetail() {
        return mDeviceDetail;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /** Plays the stream of an established link. */
    public void playP2P(LinkInfo linkInfo) {
        setLinkState(true);
        hideError();
        mVideoPlayer.setPlaying(true);
    }

    /** Plays a clip recorded in the cloud (an alarm's video): no decoder here, it only plays in name. */
    public void playUrl(String url) {
        hideError();
        mVideoPlayer.setPlaying(url != null && !url.isEmpty());
    }

    public void setLinkState(boolean linked) {
        mLinked = linked;
    }

    public void setLink(boolean linked) {
        mLinked = linked;
    }

    /** Covers the picture with a message and a button (its id is btn_retry). */
    public void showErrorLayout(String message, String button) {
        mVideoPlayer.setPlaying(false);
        mVideoPlayer.setLoadViewVis(false);
        ((TextView) findViewById(R.id.error_text)).setText(message);
        ((TextView) findViewById(R.id.btn_retry)).setText(button);
        findViewById(R.id.error_layout).setVisibility(VISIBLE);
    }

    public void hideError() {
        findViewById(R.id.error_layout).setVisibility(GONE);
    }

    /** Stops the stream (and a recording of it). */
    public void onVideoStop() {
        if (mVideoPlayer.isRecording()) {
            mVideoPlayer.stopRecord();
        }
        mVideoPlayer.setPlaying(false);
        mLinked = false;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Enters or leaves full screen and tells the listener. */
    public void changeScreen() {
        mFullScreen = !mFullScreen;
        mVideoPlayer.showCtrl(mFullScreen);
        if (mListener != null) mListener.onFullScreenChanged(mFullScreen);
    }

    /** Turns the player's sound on or off. */
    public void changeSoundTurn() {
        mVideoPlayer.setMute(!mVideoPlayer.isMute(), mVideoPlayer.devicePwd);
        findViewById(R.id.iv_sound_turn).setSelected(!mVideoPlayer.isMute());
        findViewById(R.id.sound_turn).setSelected(!mVideoPlayer.isMute());
    }

    public boolean getIsTalking() {
        return mTalking;
    }

    public void setTalking(boolean talking) {
        mTalking = talking;
    }

    public AudioAcquisition getAudioAcquisition() {
        return mAudioAcquisition;
    }

    /**
     * Captures the phone's microphone for talking to the camera, on the thread that runs it, until
     * {@link #stopAcquisition()}; this stand-in has no encoder, so it only holds the thread.
     */
    public static class AudioAcquisition implements Runnable {
        private boolean mStopped;

        @Override
        public synchronized void run() {
            while (!mStopped) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
            mStopped = false;
        }

        public synchronized void stopAcquisition() {
            mStopped = true;
            notifyAll();
        }
    }
}
