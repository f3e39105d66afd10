/*
 * Exposes two TextViews and a RecyclerView of a layout as public final fields, filled once by the
 * constructor from views a subclass has already found.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for user_share_device_detail_activity.
 */
public abstract class UserShareDeviceDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView userShareList;

  @NonNull
  public final TextView userToFamilySetting;

  /**
   * Arguments go to fields strictly by position; swapping the two TextViews would compile but
   * attach the wrong view.
   */
  protected UserShareDeviceDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title,
      RecyclerView userShareList,
      TextView userToFamilySetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.userShareList = userShareList;
    this.userToFamilySetting = userToFamilySetting;
  }
}
