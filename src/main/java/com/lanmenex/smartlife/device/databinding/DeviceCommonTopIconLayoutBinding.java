/*
 * Declares the binding for a layout with a single ImageView exposed as icon; the constructor
 * passes the shared arguments to ViewDataBinding and keeps the view that the concrete subclass
 * pulled from its slot.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_common_top_icon_layout: the views its screen uses.
 */
public abstract class DeviceCommonTopIconLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  protected DeviceCommonTopIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }
}
