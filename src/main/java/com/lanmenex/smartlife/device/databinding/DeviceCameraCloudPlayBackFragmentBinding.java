package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_camera_cloud_play_back_fragment: no views and no variables: nothing in the tree reads it.
 */
public abstract class DeviceCameraCloudPlayBackFragmentBinding extends ViewDataBinding {
  protected DeviceCameraCloudPlayBackFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
