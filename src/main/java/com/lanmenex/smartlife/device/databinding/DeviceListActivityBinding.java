/*
 * Exposes two RecyclerViews, list and menu, as public final fields that the protected constructor
 * sets once from the subclass's arguments. Both have the same type, so only their order in the
 * call decides which is which.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for device_list_activity: the views its screen uses.
 */
public abstract class DeviceListActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView menu;

  protected DeviceListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, RecyclerView menu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.menu = menu;
  }
}
