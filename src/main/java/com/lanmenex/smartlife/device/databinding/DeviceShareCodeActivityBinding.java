/*
 * Exposes the share-code layout's views: the code image, the error panel with its refresh text,
 * the normal refresh text and the tips text.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_share_code_activity: the views its screen uses.
 */
public abstract class DeviceShareCodeActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDeviceShareCode;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TextView tvErrorRefresh;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvTips;

  /**
   * Parameters are matched by position, not by id, so DeviceShareCodeActivityBindingImpl must pass
   * the views in exactly this order.
   */
  protected DeviceShareCodeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivDeviceShareCode, LinearLayout llError, TextView tvErrorRefresh, TextView tvRefresh, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeviceShareCode = ivDeviceShareCode;
    this.llError = llError;
    this.tvErrorRefresh = tvErrorRefresh;
    this.tvRefresh = tvRefresh;
    this.tvTips = tvTips;
  }
}
