/*
 * Holds the two CommonListItemView references for the function-setting layout. Each is final and
 * filled once by the constructor from views the generated subclass passes in.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for device_camera_func_setting_activity: the views its screen uses.
 */
public abstract class DeviceCameraFuncSettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final CommonListItemView deviceFlip;

  @NonNull
  public final CommonListItemView deviceLight;

  /**
   * Argument order is deviceFlip then deviceLight, and the subclass must pass views in that order.
   */
  protected DeviceCameraFuncSettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonListItemView deviceFlip, CommonListItemView deviceLight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceFlip = deviceFlip;
    this.deviceLight = deviceLight;
  }
}
