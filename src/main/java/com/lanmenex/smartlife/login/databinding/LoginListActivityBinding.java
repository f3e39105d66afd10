package com.lanmenex.smartlife.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.common.view.SlideBar;
import com.lanmenex.smartlife.login.R;

/**
 * Binding for R.layout.login_list_activity. The RecyclerView carries the framework id
 * android.R.id.list, not an app id, and the slide bar carries R.id.slide_bar.
 */
public abstract class LoginListActivityBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SlideBar slideBar;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the generated subclass
   * passes 0.
   */
  protected LoginListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, SlideBar slideBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.slideBar = slideBar;
  }

  @NonNull
  public static LoginListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.login_list_activity, root, attachToRoot)
   */
  @NonNull
  @Deprecated
  public static LoginListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<LoginListActivityBinding>inflateInternal(inflater, R.layout.login_list_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LoginListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.login_list_activity, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LoginListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the layout_* attributes on the layout's root are not applied, and the
    // caller must add the root view itself.
    return ViewDataBinding.<LoginListActivityBinding>inflateInternal(inflater, R.layout.login_list_activity, null, false, component);
  }

  public static LoginListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LoginListActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a login_list_activity layout; the cast assumes the binding
    // mapper returns this class for that layout id.
    return (LoginListActivityBinding)bind(component, view, R.layout.login_list_activity);
  }
}
