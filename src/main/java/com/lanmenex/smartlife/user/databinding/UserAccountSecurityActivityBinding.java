/*
 * Holds the three CommonListItemView rows of the account-security layout as public final fields.
 * The Impl subclass finds them and passes them through the protected constructor in this order:
 * account, modify password, delete account.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for user_account_security_activity.
 */
public abstract class UserAccountSecurityActivityBinding extends ViewDataBinding {
  @NonNull
  public final CommonListItemView userAccount;

  @NonNull
  public final CommonListItemView userModifyPassword;

  @NonNull
  public final CommonListItemView userDeleteAccount;

  protected UserAccountSecurityActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonListItemView userAccount,
      CommonListItemView userModifyPassword,
      CommonListItemView userDeleteAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAccount = userAccount;
    this.userModifyPassword = userModifyPassword;
    this.userDeleteAccount = userDeleteAccount;
  }
}
