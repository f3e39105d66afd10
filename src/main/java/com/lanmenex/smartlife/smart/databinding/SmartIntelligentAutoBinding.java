/*
 * Gives typed access to three views of the smart_intelligent_auto layout: a scene RecyclerView, an
 * empty-state LinearLayout and a tips TextView. The protected constructor stores views that a
 * concrete binding has located. The static inflate and bind methods mirror those of the other
 * layout bindings, and the overloads without a component pass DataBindingUtil's default component.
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

public abstract class SmartIntelligentAutoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final RecyclerView rvSceneList;

  @NonNull
  public final TextView tvDataTips;

  /**
   * Fields are final and set only here, so they refer to the same views for the binding's whole
   * lifetime.
   */
  protected SmartIntelligentAutoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llEmptyView, RecyclerView rvSceneList, TextView tvDataTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEmptyView = llEmptyView;
    this.rvSceneList = rvSceneList;
    this.tvDataTips = tvDataTips;
  }

  @NonNull
  public static SmartIntelligentAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the smart_intelligent_auto resource and returns its binding as this
   * type.
   */
  @NonNull
  @Deprecated
  public static SmartIntelligentAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmartIntelligentAutoBinding>inflateInternal(inflater, R.layout.smart_intelligent_auto, root, attachToRoot, component);
  }

  @NonNull
  public static SmartIntelligentAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment; the caller places the returned root.
   */
  @NonNull
  @Deprecated
  public static SmartIntelligentAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SmartIntelligentAutoBinding>inflateInternal(inflater, R.layout.smart_intelligent_auto, null, false, component);
  }

  public static SmartIntelligentAutoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout's id to this binding type.
   */
  @Deprecated
  public static SmartIntelligentAutoBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SmartIntelligentAutoBinding)bind(component, view, R.layout.smart_intelligent_auto);
  }
}
