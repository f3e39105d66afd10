/*
 * Keeps typed references to eleven views as public final fields, assigned once in the protected
 * constructor: one ImageView, one plain View, three LinearLayouts and six TextViews. Nothing here
 * reads the view tree; the subclass decides which view lands in which field. The constructor takes
 * its arguments in field-name order and stores each one unchanged.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_info_activity: the views its screen uses.
 */
public abstract class DeviceInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowDeviceName;

  @NonNull
  public final View lineDeviceRoom;

  @NonNull
  public final LinearLayout llDeviceName;

  @NonNull
  public final LinearLayout llDeviceRoom;

  @NonNull
  public final LinearLayout llDeviceUuid;

  @NonNull
  public final TextView tvDeviceIp;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceRoom;

  @NonNull
  public final TextView tvDeviceUuid;

  @NonNull
  public final TextView tvProductkeyInfo;

  /**
   * Parameter order must match the subclass call exactly. Several parameters share a type, so
   * swapping two TextViews would still compile and would put each view in the other's field.
   */
  protected DeviceInfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView arrowDeviceName, View lineDeviceRoom, LinearLayout llDeviceName, LinearLayout llDeviceRoom, LinearLayout llDeviceUuid, TextView tvDeviceIp, TextView tvDeviceMac, TextView tvDeviceName, TextView tvDeviceRoom, TextView tvDeviceUuid, TextView tvProductkeyInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowDeviceName = arrowDeviceName;
    this.lineDeviceRoom = lineDeviceRoom;
    this.llDeviceName = llDeviceName;
    this.llDeviceRoom = llDeviceRoom;
    this.llDeviceUuid = llDeviceUuid;
    this.tvDeviceIp = tvDeviceIp;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceRoom = tvDeviceRoom;
    this.tvDeviceUuid = tvDeviceUuid;
    this.tvProductkeyInfo = tvProductkeyInfo;
  }
}
