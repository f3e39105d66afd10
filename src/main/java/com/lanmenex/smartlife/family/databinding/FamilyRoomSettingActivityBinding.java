/*
 * Keeps final references to a TextView and a CommonListItemView of one layout. A subclass locates
 * both views and passes them to the constructor, which stores each once after building the base
 * binding.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for family_room_setting_activity.
 */
public abstract class FamilyRoomSettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView roomDelete;

  @NonNull
  public final CommonListItemView roomName;

  protected FamilyRoomSettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView roomDelete,
      CommonListItemView roomName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomDelete = roomDelete;
    this.roomName = roomName;
  }
}
