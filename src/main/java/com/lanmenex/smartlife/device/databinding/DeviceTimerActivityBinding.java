/*
 * Exposes the timer layout's views: three LinearLayout rows (set time, repeat, switch) and three
 * text views for the time, the repeat week and the switch status.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_timer_activity: the views its screen uses.
 */
public abstract class DeviceTimerActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnSetTime;

  @NonNull
  public final LinearLayout rlRepeat;

  @NonNull
  public final LinearLayout rlSwitch;

  @NonNull
  public final TextView tvRepeatWeek;

  @NonNull
  public final TextView tvSwitchStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores each view as given; DeviceTimerActivityBindingImpl supplies them from its bindings
   * array in this parameter order.
   */
  protected DeviceTimerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout btnSetTime, LinearLayout rlRepeat, LinearLayout rlSwitch, TextView tvRepeatWeek, TextView tvSwitchStatus, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSetTime = btnSetTime;
    this.rlRepeat = rlRepeat;
    this.rlSwitch = rlSwitch;
    this.tvRepeatWeek = tvRepeatWeek;
    this.tvSwitchStatus = tvSwitchStatus;
    this.tvTime = tvTime;
  }
}
