/*
 * Declares the views of the account step that a subclass reads from its bindings array, along with
 * the bindable userName field that the subclass sets. The account row is a nested binding rather
 * than a plain view.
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

/**
 * Binding for login_register_fragment (account step of register / forgot password); userName is handed on to the included account row.
 */
public abstract class LoginRegisterFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LoginAccountInputLayoutBinding accountBox;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout llCountryRegion;

  @NonNull
  public final TextView titleTips;

  @NonNull
  public final TextView tvCountryRegion;

  /**
   * Holds the last value given to setUserName. It is null until one is set.
   */
  @Bindable
  protected String mUserName;

  protected LoginRegisterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LoginAccountInputLayoutBinding accountBox, Button btnNext, LinearLayout llCountryRegion, TextView titleTips, TextView tvCountryRegion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountBox = accountBox;
    // Registering the included row as contained lets the parent binding manage the child along
    // with its own views.
    setContainedBinding(this.accountBox);
    this.btnNext = btnNext;
    this.llCountryRegion = llCountryRegion;
    this.titleTips = titleTips;
    this.tvCountryRegion = tvCountryRegion;
  }

  public abstract void setUserName(@Nullable String userName);
}
