/*
 * Typed binding for the user_center_activity layout, giving direct access to its three
 * CommonListItemView rows through final fields. All the static factories lead to inflateInternal
 * or bind with that layout id. The shorter forms supply DataBindingUtil's default component, and
 * UserCenterActivityBindingImpl is the concrete class they produce.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.common.widget.CommonListItemView;
import com.lanmenex.smartlife.user.R;

public abstract class UserCenterActivityBinding extends ViewDataBinding {
  @NonNull
  public final CommonListItemView userAccount;

  @NonNull
  public final CommonListItemView userHeader;

  @NonNull
  public final CommonListItemView userNick;

  /**
   * Rows are passed in the order account, header, nick, and UserCenterActivityBindingImpl supplies
   * binding slots 3, 1 and 2 in that order, so the order must match.
   */
  protected UserCenterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonListItemView userAccount, CommonListItemView userHeader, CommonListItemView userNick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAccount = userAccount;
    this.userHeader = userHeader;
    this.userNick = userNick;
  }

  @NonNull
  public static UserCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_center_activity, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UserCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserCenterActivityBinding>inflateInternal(inflater, R.layout.user_center_activity, root, attachToRoot, component);
  }

  @NonNull
  public static UserCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root view gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_center_activity, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UserCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserCenterActivityBinding>inflateInternal(inflater, R.layout.user_center_activity, null, false, component);
  }

  @NonNull
  public static UserCenterActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static UserCenterActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from user_center_activity, since bind looks up the
    // binding by that layout id.
    return (UserCenterActivityBinding)bind(component, view, R.layout.user_center_activity);
  }
}
