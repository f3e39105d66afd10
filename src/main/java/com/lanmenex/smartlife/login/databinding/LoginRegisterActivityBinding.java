package com.lanmenex.smartlife.login.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for login_register_activity; its root is the container of the register / forgot-password pages.
 */
public abstract class LoginRegisterActivityBinding extends ViewDataBinding {
  protected LoginRegisterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
