package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_camera_play_back_board_fragment: no views and no variables: nothing in the tree reads it.
 */
public abstract class DeviceCameraPlayBackBoardFragmentBinding extends ViewDataBinding {
  protected DeviceCameraPlayBackBoardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
