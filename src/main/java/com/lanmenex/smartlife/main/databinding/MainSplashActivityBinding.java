/*
 * Adds no view fields: the splash layout is bound only at its root, so the constructor just passes
 * its arguments to ViewDataBinding.
 */
package com.lanmenex.smartlife.main.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for main_splash_activity.
 */
public abstract class MainSplashActivityBinding extends ViewDataBinding {
  protected MainSplashActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
