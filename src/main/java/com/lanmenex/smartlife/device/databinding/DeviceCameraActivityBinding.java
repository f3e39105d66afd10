/*
 * Abstract base of the generated binding for the camera screen's layout, exposing thirteen views
 * as final fields: the title bar, the app's video view, and the control rows with their icons and
 * labels. The subclass constructor sets each once.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.hjq.bar.TitleBar;
import com.lanmenex.smartlife.common.widget.videoview.VideoView;

/**
 * Binding for device_camera_activity: the views its screen uses.
 */
public abstract class DeviceCameraActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPan;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivTalk;

  /**
   * The five rl fields are LinearLayouts; pan, record and talk each pair by name with an iv image
   * and a tv label, while playback and warn have neither.
   */
  @NonNull
  public final LinearLayout rlPan;

  @NonNull
  public final LinearLayout rlPlayback;

  @NonNull
  public final LinearLayout rlRecord;

  @NonNull
  public final LinearLayout rlTalk;

  @NonNull
  public final LinearLayout rlWarn;

  @NonNull
  public final TitleBar toolBar;

  @NonNull
  public final TextView tvPan;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvTalk;

  /**
   * This VideoView is the app's common widget type, not android.widget.VideoView.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * Parameters come in alphabetical name order.
   */
  protected DeviceCameraActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivPan, ImageView ivRecord, ImageView ivTalk, LinearLayout rlPan, LinearLayout rlPlayback, LinearLayout rlRecord, LinearLayout rlTalk, LinearLayout rlWarn, TitleBar toolBar, TextView tvPan, TextView tvRecord, TextView tvTalk, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPan = ivPan;
    this.ivRecord = ivRecord;
    this.ivTalk = ivTalk;
    this.rlPan = rlPan;
    this.rlPlayback = rlPlayback;
    this.rlRecord = rlRecord;
    this.rlTalk = rlTalk;
    this.rlWarn = rlWarn;
    this.toolBar = toolBar;
    this.tvPan = tvPan;
    this.tvRecord = tvRecord;
    this.tvTalk = tvTalk;
    this.videoView = videoView;
  }
}
