/*
 * Declares the views of device_connect_modify_name_fragment: a Button, a SmartEditText and the
 * included top-icon layout as its own binding, topPanel. The constructor stores them and registers
 * topPanel as a contained binding.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.SmartEditText;

/**
 * Binding for device_connect_modify_name_fragment: the views its screen uses.
 */
public abstract class DeviceConnectModifyNameFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final SmartEditText deviceNameEdit;

  @NonNull
  public final DeviceCommonTopIconLayoutBinding topPanel;

  protected DeviceConnectModifyNameFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext, SmartEditText deviceNameEdit, DeviceCommonTopIconLayoutBinding topPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.deviceNameEdit = deviceNameEdit;
    this.topPanel = topPanel;
    // Makes this binding topPanel's container, so a rebind the child requests goes through this
    // binding; the field must be set first.
    setContainedBinding(this.topPanel);
  }
}
