package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_qr_connect_guide: no views and no variables: nothing in the tree reads it.
 */
public abstract class DeviceQrConnectGuideBinding extends ViewDataBinding {
  protected DeviceQrConnectGuideBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
