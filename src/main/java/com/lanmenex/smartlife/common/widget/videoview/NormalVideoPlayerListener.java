package com.lanmenex.smartlife.common.widget.videoview;

import android.view.View;

/**
 * What a screen hears from a {@link VideoView}: taps on the player's buttons, playback errors and
 * full-screen changes.
 */
public interface NormalVideoPlayerListener {
    void onVideoPlayerClick(View view);

    void videoError(int errorCode);

    void onFullScreenChanged(boolean fullScreen);
}
