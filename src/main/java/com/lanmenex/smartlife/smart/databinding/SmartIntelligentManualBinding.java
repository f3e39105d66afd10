/*
 * Gives typed access to the scene RecyclerView, the empty-state LinearLayout and the tips TextView
 * of smart_intelligent_manual. Each inflate overload reaches ViewDataBinding.inflateInternal with
 * that layout id, and bind wraps a view that is already inflated.
 * SmartIntelligentManualBindingImpl fills the three fields. The overloads without a component
 * argument supply DataBindingUtil's default component.
 */
package com.lanmenex.smartlife.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.smart.R;

/**
 * Typed view references for the layout smart_intelligent_manual: the scene list, its empty-state
 * container and the tips text.
 */
public abstract class SmartIntelligentManualBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final RecyclerView rvSceneList;

  @NonNull
  public final TextView tvDataTips;

  /**
   * The fields are final and assigned once. The subclass passes 0 as _localFieldCount because this
   * layout observes no fields.
   */
  protected SmartIntelligentManualBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llEmptyView, RecyclerView rvSceneList, TextView tvDataTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.rvSceneList = rvSceneList;
    this.tvDataTips = tvDataTips;
  }

  @NonNull
  public static SmartIntelligentManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartIntelligentManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root at once. When it is false,
    // root only supplies layout params.
    return ViewDataBinding.<SmartIntelligentManualBinding>inflateInternal(inflater, R.layout.smart_intelligent_manual, root, attachToRoot, component);
  }

  @NonNull
  public static SmartIntelligentManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartIntelligentManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SmartIntelligentManualBinding>inflateInternal(inflater, R.layout.smart_intelligent_manual, null, false, component);
  }

  public static SmartIntelligentManualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartIntelligentManualBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must be the root of smart_intelligent_manual for the cast to hold.
    return (SmartIntelligentManualBinding)bind(component, view, R.layout.smart_intelligent_manual);
  }
}
