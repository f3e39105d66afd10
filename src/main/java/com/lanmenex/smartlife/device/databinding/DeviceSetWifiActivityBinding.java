/*
 * Exposes four views as public final fields: a Button, a SmartEditText and two TextViews, each set
 * once by the protected constructor from the subclass's arguments. wifiChange and wifiName share a
 * type, so only their position in the call tells them apart.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.SmartEditText;

/**
 * Binding for device_set_wifi_activity: the views its screen uses.
 */
public abstract class DeviceSetWifiActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final SmartEditText password;

  @NonNull
  public final TextView wifiChange;

  @NonNull
  public final TextView wifiName;

  protected DeviceSetWifiActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext, SmartEditText password, TextView wifiChange, TextView wifiName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.password = password;
    this.wifiChange = wifiChange;
    this.wifiName = wifiName;
  }
}
