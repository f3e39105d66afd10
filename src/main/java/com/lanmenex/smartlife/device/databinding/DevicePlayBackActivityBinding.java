package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_play_back_activity: no views and no variables: nothing in the tree reads it.
 */
public abstract class DevicePlayBackActivityBinding extends ViewDataBinding {
  protected DevicePlayBackActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
