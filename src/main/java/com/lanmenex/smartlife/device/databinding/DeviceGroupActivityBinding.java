/*
 * Declares the views of device_group_activity: a TextView topTips, a RecyclerView list, a
 * FrameLayout flBottom and a Button btnCreate. The constructor stores the views that the concrete
 * subclass cast from its slots, taking them in alphabetical order of field name.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for device_group_activity: the views its screen uses.
 */
public abstract class DeviceGroupActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCreate;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView topTips;

  protected DeviceGroupActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnCreate, FrameLayout flBottom, RecyclerView list, TextView topTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.flBottom = flBottom;
    this.list = list;
    this.topTips = topTips;
  }
}
