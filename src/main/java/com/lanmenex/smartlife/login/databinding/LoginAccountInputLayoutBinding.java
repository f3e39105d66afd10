/*
 * Declares the views and the userName variable of the account input layout; a subclass implements
 * the setter and writes the value into accountEdit. Callers set the value through setUserName or
 * through setVariable with BR.userName.
 */
package com.lanmenex.smartlife.login.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.SmartEditText;

/**
 * Binding for login_account_input_layout: the phone-code button and the account field, which shows the userName variable.
 */
public abstract class LoginAccountInputLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SmartEditText accountEdit;

  @NonNull
  public final TextView btnCountry;

  /**
   * Holds the last value given to setUserName; it reaches the view only at the next binding pass.
   */
  @Bindable
  protected String mUserName;

  protected LoginAccountInputLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartEditText accountEdit, TextView btnCountry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountEdit = accountEdit;
    this.btnCountry = btnCountry;
  }

  public abstract void setUserName(@Nullable String userName);
}
