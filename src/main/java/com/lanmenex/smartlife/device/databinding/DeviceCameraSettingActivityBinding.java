/*
 * Exposes twelve views of this layout as public final fields: ten CommonListItemView rows, one
 * LinearLayout and one TextView. Each is assigned once by the constructor from references the
 * generated subclass looks up.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for device_camera_setting_activity: the views its screen uses.
 */
public abstract class DeviceCameraSettingActivityBinding extends ViewDataBinding {
  /**
   * Fields appear in alphabetical order, which is also the constructor's parameter order.
   */
  @NonNull
  public final CommonListItemView baseInfo;

  @NonNull
  public final CommonListItemView cameraCardStorage;

  @NonNull
  public final CommonListItemView cameraCloudStatus;

  @NonNull
  public final CommonListItemView cameraWarnSetting;

  @NonNull
  public final CommonListItemView checkUpdate;

  @NonNull
  public final CommonListItemView controlCameraSound;

  @NonNull
  public final CommonListItemView deviceFeedback;

  @NonNull
  public final CommonListItemView deviceFunc;

  @NonNull
  public final CommonListItemView deviceReboot;

  @NonNull
  public final CommonListItemView deviceSleep;

  /**
   * llDeviceShare is a plain LinearLayout rather than a list row, so callers cannot treat it as a
   * CommonListItemView.
   */
  @NonNull
  public final LinearLayout llDeviceShare;

  @NonNull
  public final TextView tvDeviceDelete;

  /**
   * Parameters are positional and ten share the type CommonListItemView, so swapping two of them
   * in the subclass call still compiles but binds the wrong rows.
   */
  protected DeviceCameraSettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonListItemView baseInfo, CommonListItemView cameraCardStorage, CommonListItemView cameraCloudStatus, CommonListItemView cameraWarnSetting, CommonListItemView checkUpdate, CommonListItemView controlCameraSound, CommonListItemView deviceFeedback, CommonListItemView deviceFunc, CommonListItemView deviceReboot, CommonListItemView deviceSleep, LinearLayout llDeviceShare, TextView tvDeviceDelete) {
    // super runs first; the assignments after it then fill each final field exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseInfo = baseInfo;
    this.cameraCardStorage = cameraCardStorage;
    this.cameraCloudStatus = cameraCloudStatus;
    this.cameraWarnSetting = cameraWarnSetting;
    this.checkUpdate = checkUpdate;
    this.controlCameraSound = controlCameraSound;
    this.deviceFeedback = deviceFeedback;
    this.deviceFunc = deviceFunc;
    this.deviceReboot = deviceReboot;
    this.deviceSleep = deviceSleep;
    this.llDeviceShare = llDeviceShare;
    this.tvDeviceDelete = tvDeviceDelete;
  }
}
