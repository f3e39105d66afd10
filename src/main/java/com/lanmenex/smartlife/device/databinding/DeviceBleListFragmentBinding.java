/*
 * Abstract base of the generated binding for the BLE list fragment's layout, exposing the list and
 * next button as final fields set once by the subclass constructor.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for device_ble_list_fragment: the views its screen uses.
 */
public abstract class DeviceBleListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button nextButton;

  /**
   * The subclass finds the views; this only stores them.
   */
  protected DeviceBleListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, Button nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.nextButton = nextButton;
  }
}
