/*
 * Keeps final references to four parts of one layout: a RecyclerView, a TextView, a TitleBar and a
 * ViewStubProxy. A subclass locates them and hands them to the constructor, which stores each one
 * once.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;

/**
 * Binding for family_room_detail_activity.
 */
public abstract class FamilyRoomDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView devicesList;

  /**
   * Wraps a ViewStub. Its inflated view and any child binding exist only after the stub has been
   * inflated.
   */
  @NonNull
  public final ViewStubProxy notDataContent;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TitleBar toolBarBox;

  protected FamilyRoomDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView devicesList,
      ViewStubProxy notDataContent,
      TextView roomName,
      TitleBar toolBarBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.devicesList = devicesList;
    this.notDataContent = notDataContent;
    this.roomName = roomName;
    this.toolBarBox = toolBarBox;
  }
}
