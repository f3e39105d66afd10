package com.lanmenex.smartlife.device.utils;

import android.content.Context;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the audio focus for the live video while its screen is in front: the listener hears when
 * another app takes the sound (pause) and gives it back (start).
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager mAudioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
    private AudioListener mListener;

    public interface AudioListener {
        void pause();

        void start();
    }

    /** true when the focus was granted. */
    public boolean requestTheAudioFocus(AudioListener listener) {
        mListener = listener;
        return mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void releaseTheAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
        mListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mListener == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mListener.start();
        } else if (focusChange < 0) {
            mListener.pause();
        }
    }
}
