/*
 * Declares the views of device_connect_activity: a LinearLayout, two TextViews, three
 * DeviceConnectStateView steps and two deferred layouts held through ViewStubProxy. The
 * constructor only stores what the concrete subclass cast out of its slots, taking them in
 * alphabetical order of field name.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.lanmenex.smartlife.device.widget.DeviceConnectStateView;

/**
 * Binding for device_connect_activity: the views its screen uses.
 */
public abstract class DeviceConnectActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout connectLayout;

  @NonNull
  public final TextView countDownText;

  /**
   * This is a proxy rather than a view: the stub's content does not exist until it is inflated
   * through this proxy, and getBinding returns null before then.
   */
  @NonNull
  public final ViewStubProxy failLayout;

  /**
   * Deferred in the same way as failLayout.
   */
  @NonNull
  public final ViewStubProxy logcatLayout;

  @NonNull
  public final DeviceConnectStateView step0;

  @NonNull
  public final DeviceConnectStateView step1;

  @NonNull
  public final DeviceConnectStateView step2;

  @NonNull
  public final TextView title;

  protected DeviceConnectActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout connectLayout, TextView countDownText, ViewStubProxy failLayout, ViewStubProxy logcatLayout, DeviceConnectStateView step0, DeviceConnectStateView step1, DeviceConnectStateView step2, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectLayout = connectLayout;
    this.countDownText = countDownText;
    this.failLayout = failLayout;
    this.logcatLayout = logcatLayout;
    this.step0 = step0;
    this.step1 = step1;
    this.step2 = step2;
    this.title = title;
  }
}
