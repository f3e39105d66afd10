/*
 * Gives typed access to the two CommonListItemView rows of smart_timer_activity, the time row and
 * the repeat row. The inflate overloads end in ViewDataBinding.inflateInternal with that layout
 * id, and bind wraps a view that is already inflated. SmartTimerActivityBindingImpl fills the two
 * fields. The overloads without a component argument use DataBindingUtil's default component.
 */
package com.lanmenex.smartlife.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.common.widget.CommonListItemView;

import com.lanmenex.smartlife.smart.R;

/**
 * Typed view references for the layout smart_timer_activity: the time row and the repeat-days row.
 */
public abstract class SmartTimerActivityBinding extends ViewDataBinding {
  @NonNull
  public final CommonListItemView sceneTimer;

  @NonNull
  public final CommonListItemView sceneTimerRepeat;

  /**
   * Both rows arrive already cast. The subclass passes 0 for _localFieldCount because no field
   * here is observed.
   */
  protected SmartTimerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonListItemView sceneTimer, CommonListItemView sceneTimerRepeat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sceneTimer = sceneTimer;
    this.sceneTimerRepeat = sceneTimerRepeat;
  }

  @NonNull
  public static SmartTimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartTimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmartTimerActivityBinding>inflateInternal(inflater, R.layout.smart_timer_activity, root, attachToRoot, component);
  }

  @NonNull
  public static SmartTimerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartTimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add the returned root to a view
    // hierarchy itself.
    return ViewDataBinding.<SmartTimerActivityBinding>inflateInternal(inflater, R.layout.smart_timer_activity, null, false, component);
  }

  public static SmartTimerActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartTimerActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of smart_timer_activity for the cast to this type to hold.
    return (SmartTimerActivityBinding)bind(component, view, R.layout.smart_timer_activity);
  }
}
