package com.lanmenex.smartlife.family.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for family_room_setting_activity. It exposes no views and declares no variables.
 */
public abstract class FamilyRoomSettingActivityBinding extends ViewDataBinding {
  protected FamilyRoomSettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
