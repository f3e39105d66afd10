/*
 * Typed binding for user_header_layout: the avatar image, the scan frame and the nickname and
 * account-name text views, plus a bindable UserMineViewModel. setViewModel is abstract;
 * UserHeaderLayoutBindingImpl stores the model, marks it dirty and requests a rebind, and
 * getViewModel returns the stored field. The static inflate and bind overloads all end in
 * inflateInternal or bind with the user_header_layout id. The shorter forms use DataBindingUtil's
 * default component.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.mine.UserMineViewModel;

public abstract class UserHeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView userAccountName;

  @NonNull
  public final AppCompatImageView userHeader;

  @NonNull
  public final FrameLayout userIvScan;

  @NonNull
  public final TextView userNickName;

  /**
   * Written only through setViewModel so that the change is flagged and notified; writing the
   * field directly would skip both.
   */
  @Bindable
  protected UserMineViewModel mViewModel;

  /**
   * Parameter order (account name, header, scan, nick name) must match the casts from slots 4, 1,
   * 2 and 3 in UserHeaderLayoutBindingImpl.
   */
  protected UserHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView userAccountName, AppCompatImageView userHeader, FrameLayout userIvScan,
      TextView userNickName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAccountName = userAccountName;
    this.userHeader = userHeader;
    this.userIvScan = userIvScan;
    this.userNickName = userNickName;
  }

  /**
   * May be given null; the click handler then does nothing.
   */
  public abstract void setViewModel(@Nullable UserMineViewModel viewModel);

  @Nullable
  public UserMineViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static UserHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent only supplies layout params and the view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_header_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UserHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserHeaderLayoutBinding>inflateInternal(inflater, R.layout.user_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static UserHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_header_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UserHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserHeaderLayoutBinding>inflateInternal(inflater, R.layout.user_header_layout, null, false, component);
  }

  @NonNull
  public static UserHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static UserHeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from user_header_layout.
    return (UserHeaderLayoutBinding)bind(component, view, R.layout.user_header_layout);
  }
}
