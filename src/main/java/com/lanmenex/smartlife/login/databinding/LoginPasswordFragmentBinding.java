/*
 * Exposes the password page's finish button, password field and tips text to the page that shows
 * them. The layout declares no binding variables.
 */
package com.lanmenex.smartlife.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.SmartEditText;

/**
 * Binding for login_password_fragment (password step).
 */
public abstract class LoginPasswordFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFinish;

  @NonNull
  public final SmartEditText passwordEdit;

  /**
   * Held as a plain TextView; nothing here sets its text.
   */
  @NonNull
  public final TextView passwordTips;

  protected LoginPasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnFinish, SmartEditText passwordEdit, TextView passwordTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFinish = btnFinish;
    this.passwordEdit = passwordEdit;
    this.passwordTips = passwordTips;
  }
}
