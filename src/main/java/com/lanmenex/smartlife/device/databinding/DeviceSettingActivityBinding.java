/*
 * Holds thirteen views as public final fields: two ImageViews, three plain Views, four
 * LinearLayouts and four TextViews. The protected constructor stores each argument in the field of
 * the same name, in field-name order. Nothing here maps the view tree to those arguments, so a
 * subclass must supply them.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_setting_activity: the views its screen uses.
 */
public abstract class DeviceSettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowFirmwareVersion;

  @NonNull
  public final ImageView arrowShare;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  @NonNull
  public final View lineDeviceGroup;

  @NonNull
  public final View lineDeviceShare;

  @NonNull
  public final LinearLayout llDeviceBasicInfo;

  @NonNull
  public final LinearLayout llDeviceGroup;

  @NonNull
  public final LinearLayout llDeviceShare;

  @NonNull
  public final LinearLayout llFirmwareUpgrade;

  /**
   * Also a plain View, like the two line fields.
   */
  @NonNull
  public final View markNewVersion;

  @NonNull
  public final TextView tvDeviceDelete;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvRNVersion;

  @NonNull
  public final TextView tvShareFrom;

  /**
   * Several parameters share a type, for example four LinearLayouts in a row, so a caller that
   * swaps two of the same type still compiles and fills the wrong fields.
   */
  protected DeviceSettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView arrowFirmwareVersion, ImageView arrowShare, View lineDeviceGroup, View lineDeviceShare, LinearLayout llDeviceBasicInfo, LinearLayout llDeviceGroup, LinearLayout llDeviceShare, LinearLayout llFirmwareUpgrade, View markNewVersion, TextView tvDeviceDelete, TextView tvFirmwareVersion, TextView tvRNVersion, TextView tvShareFrom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowFirmwareVersion = arrowFirmwareVersion;
    this.arrowShare = arrowShare;
    this.lineDeviceGroup = lineDeviceGroup;
    this.lineDeviceShare = lineDeviceShare;
    this.llDeviceBasicInfo = llDeviceBasicInfo;
    this.llDeviceGroup = llDeviceGroup;
    this.llDeviceShare = llDeviceShare;
    this.llFirmwareUpgrade = llFirmwareUpgrade;
    this.markNewVersion = markNewVersion;
    this.tvDeviceDelete = tvDeviceDelete;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvRNVersion = tvRNVersion;
    this.tvShareFrom = tvShareFrom;
  }
}
