/*
 * Declares the views of device_connect_modify_room_fragment: a TextView btnAddRoom, a Button
 * btnNext, a RecyclerView list and the included top-icon layout as its own binding, topPanel. The
 * constructor stores them and then registers topPanel as a contained binding.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for device_connect_modify_room_fragment: the views its screen uses.
 */
public abstract class DeviceConnectModifyRoomFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddRoom;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final DeviceCommonTopIconLayoutBinding topPanel;

  protected DeviceConnectModifyRoomFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnAddRoom, Button btnNext, RecyclerView list, DeviceCommonTopIconLayoutBinding topPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddRoom = btnAddRoom;
    this.btnNext = btnNext;
    this.list = list;
    this.topPanel = topPanel;
    // Registering topPanel as contained sends its rebind requests through this binding; the field
    // must be assigned first.
    setContainedBinding(this.topPanel);
  }
}
