/*
 * Declares the three views of the verification-code step that a subclass reads from its bindings
 * array. The class holds views only and no bindable variables.
 */
package com.lanmenex.smartlife.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.common.widget.SeparateEditText;

/**
 * Binding for login_ver_code_fragment (verification code step).
 */
public abstract class LoginVerCodeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final SeparateEditText codeEdit;

  @NonNull
  public final TextView sendTips;

  /**
   * The views arrive already cast, in the order button, code field, tips text.
   */
  protected LoginVerCodeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext, SeparateEditText codeEdit, TextView sendTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.codeEdit = codeEdit;
    this.sendTips = sendTips;
  }
}
