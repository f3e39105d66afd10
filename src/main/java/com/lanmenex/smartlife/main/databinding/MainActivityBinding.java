package com.lanmenex.smartlife.main.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for main_activity: the nav host (a fragment, not bound) and the bottom navigation.
 */
public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView navView;

  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, BottomNavigationView navView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navView = navView;
  }
}
