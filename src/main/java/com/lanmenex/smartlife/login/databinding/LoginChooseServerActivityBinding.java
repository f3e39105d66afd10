/*
 * The base binding for a layout with no variables and no view fields; it only hands the binding
 * component, root and field count up.
 */
package com.lanmenex.smartlife.login.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for login_choose_server_activity.
 */
public abstract class LoginChooseServerActivityBinding extends ViewDataBinding {
  protected LoginChooseServerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
