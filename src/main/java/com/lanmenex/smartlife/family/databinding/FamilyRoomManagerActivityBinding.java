/*
 * Keeps final references to a TextView and a RecyclerView of one layout. A subclass finds both
 * views and passes them to the constructor, which stores each once so callers avoid repeated
 * lookups.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for family_room_manager_activity.
 */
public abstract class FamilyRoomManagerActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddRoom;

  @NonNull
  public final RecyclerView roomList;

  protected FamilyRoomManagerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAddRoom,
      RecyclerView roomList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddRoom = btnAddRoom;
    this.roomList = roomList;
  }
}
