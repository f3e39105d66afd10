/*
 * Declares the views of device_group_manager_activity: a RecyclerView list and llEmpty, held
 * behind a ViewStubProxy. The constructor stores both.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for device_group_manager_activity: the views its screen uses.
 */
public abstract class DeviceGroupManagerActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  /**
   * llEmpty is not inflated until it is used through the proxy, and its getBinding is null until
   * then.
   */
  @NonNull
  public final ViewStubProxy llEmpty;

  protected DeviceGroupManagerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, ViewStubProxy llEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.llEmpty = llEmpty;
  }
}
