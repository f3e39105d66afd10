/*
 * Declares the binding of layout_list_view, holding its RecyclerView as list, with inflate and
 * bind factories. Each factory goes through ViewDataBinding, which asks the app's data binding
 * mapper for the LayoutListViewBindingImpl of this layout.
 */
package com.lanmenex.smartlife.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.common.R;

/**
 * Typed view references for the layout layout_list_view: a full-screen list.
 */
public abstract class LayoutListViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  protected LayoutListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  @NonNull
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root, the root's layout params are applied to the layout's root view. With
    // attachToRoot true, the inflated layout is also added to root.
    return ViewDataBinding.<LayoutListViewBinding>inflateInternal(inflater, R.layout.layout_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no layout params until it is added somewhere.
    return ViewDataBinding.<LayoutListViewBinding>inflateInternal(inflater, R.layout.layout_list_view, null, false, component);
  }

  public static LayoutListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must carry the tag "layout/layout_list_view_0" written at inflation; the common
    // module's mapper throws otherwise.
    return (LayoutListViewBinding)bind(component, view, R.layout.layout_list_view);
  }
}
