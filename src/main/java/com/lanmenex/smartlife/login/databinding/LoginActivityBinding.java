/*
 * Declares the login screen's views and its userName variable, with the account row held as an
 * included binding of its own. The constructor registers accountBox as a contained binding. The
 * subclass then carries invalidation, pending checks, the lifecycle owner and userName through to
 * it.
 */
package com.lanmenex.smartlife.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.SmartEditText;

/**
 * Binding for login_activity. The account row is the included login_account_input_layout; userName is handed on to it.
 */
public abstract class LoginActivityBinding extends ViewDataBinding {
  /**
   * This is a child binding, not a view; the account edit text and the country button are reached
   * through it.
   */
  @NonNull
  public final LoginAccountInputLayoutBinding accountBox;

  @NonNull
  public final TextView btnForgetPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final LinearLayout llCountryRegion;

  @NonNull
  public final SmartEditText passwordEdit;

  @NonNull
  public final TextView tvCountryRegion;

  /**
   * Held here and copied into accountBox at the next binding pass, so the child shows the new name
   * only after that pass.
   */
  @Bindable
  protected String mUserName;

  protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, LoginAccountInputLayoutBinding accountBox, TextView btnForgetPassword, Button btnLogin, TextView btnRegister, LinearLayout llCountryRegion, SmartEditText passwordEdit, TextView tvCountryRegion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountBox = accountBox;
    setContainedBinding(this.accountBox);
    this.btnForgetPassword = btnForgetPassword;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.llCountryRegion = llCountryRegion;
    this.passwordEdit = passwordEdit;
    this.tvCountryRegion = tvCountryRegion;
  }

  public abstract void setUserName(@Nullable String userName);
}
