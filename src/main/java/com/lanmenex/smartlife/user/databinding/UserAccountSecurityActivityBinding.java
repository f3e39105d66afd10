package com.lanmenex.smartlife.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for user_account_security_activity. It exposes no views and declares no variables.
 */
public abstract class UserAccountSecurityActivityBinding extends ViewDataBinding {
  protected UserAccountSecurityActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
