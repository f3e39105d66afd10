package com.lanmenex.smartlife.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for user_my_accept_fragment. It exposes no views and declares no variables.
 */
public abstract class UserMyAcceptFragmentBinding extends ViewDataBinding {
  protected UserMyAcceptFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
