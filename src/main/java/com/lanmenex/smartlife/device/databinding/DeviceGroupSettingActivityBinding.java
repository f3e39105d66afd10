/*
 * Keeps typed, non-null references to three CommonListItemView rows and one TextView as public
 * final fields, each set once in the constructor. DeviceGroupSettingActivityBindingImpl decides
 * which mapped view goes into which parameter.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for device_group_setting_activity: the views its screen uses.
 */
public abstract class DeviceGroupSettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final CommonListItemView deviceGroupDevice;

  @NonNull
  public final CommonListItemView deviceGroupName;

  @NonNull
  public final CommonListItemView deviceShareGroup;

  @NonNull
  public final TextView tvGroupDelete;

  protected DeviceGroupSettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonListItemView deviceGroupDevice, CommonListItemView deviceGroupName, CommonListItemView deviceShareGroup, TextView tvGroupDelete) {
    // The local field count is passed through unchanged; the subclass shown here passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceGroupDevice = deviceGroupDevice;
    this.deviceGroupName = deviceGroupName;
    this.deviceShareGroup = deviceShareGroup;
    this.tvGroupDelete = tvGroupDelete;
  }
}
