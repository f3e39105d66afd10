package com.lanmenex.smartlife.family.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for family_room_manager_activity. It exposes no views and declares no variables.
 */
public abstract class FamilyRoomManagerActivityBinding extends ViewDataBinding {
  protected FamilyRoomManagerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
