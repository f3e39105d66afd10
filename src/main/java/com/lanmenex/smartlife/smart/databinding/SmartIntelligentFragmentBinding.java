/*
 * Gives typed access to the TabLayout, the add ImageView, the SmartRefreshLayout and the
 * ViewPager2 of smart_intelligent_fragment. Each inflate overload leads to
 * ViewDataBinding.inflateInternal with that layout id, and bind wraps a view that is already
 * inflated. SmartIntelligentFragmentBindingImpl then fills the four fields. The overloads without
 * a component argument use DataBindingUtil's default component.
 */
package com.lanmenex.smartlife.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lanmenex.smartlife.smart.R;

/**
 * Typed view references for the layout smart_intelligent_fragment: the trigger-mode tabs, the add
 * button, and the pull-to-refresh box holding the scene pager.
 */
public abstract class SmartIntelligentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView sceneAdd;

  @NonNull
  public final TabLayout tbScene;

  @NonNull
  public final ViewPager2 vpScenePager;

  /**
   * The four views arrive already cast by the subclass, which passes 0 for _localFieldCount since
   * nothing in this layout is observed.
   */
  protected SmartIntelligentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, ImageView sceneAdd, TabLayout tbScene, ViewPager2 vpScenePager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.sceneAdd = sceneAdd;
    this.tbScene = tbScene;
    this.vpScenePager = vpScenePager;
  }

  @NonNull
  public static SmartIntelligentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root is returned unattached but takes its layout params from
    // root. This is the usual form for a fragment's onCreateView, where the container adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartIntelligentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SmartIntelligentFragmentBinding>inflateInternal(inflater, R.layout.smart_intelligent_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SmartIntelligentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartIntelligentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SmartIntelligentFragmentBinding>inflateInternal(inflater, R.layout.smart_intelligent_fragment, null, false, component);
  }

  public static SmartIntelligentFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartIntelligentFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of smart_intelligent_fragment, because the result of bind is cast
    // to this type.
    return (SmartIntelligentFragmentBinding)bind(component, view, R.layout.smart_intelligent_fragment);
  }
}
