/*
 * Holds the layout's two id'd TextViews as public final fields. The Impl subclass finds them in
 * the view tree and hands them in through the protected constructor.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for user_account_delete_activity.
 */
public abstract class UserAccountDeleteActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvTipsOne;

  protected UserAccountDeleteActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDeleteAccount,
      TextView tvTipsOne) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvTipsOne = tvTipsOne;
  }
}
