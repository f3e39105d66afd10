/*
 * Typed binding for user_mine_fragment: seven CommonListItemView rows for settings-style entries,
 * the included header held as a nested UserHeaderLayoutBinding, and a bindable UserMineViewModel.
 * The constructor keeps each view in a final field and registers the header binding as a contained
 * child, so its rebinds run with this binding's. setViewModel is abstract and getViewModel returns
 * the stored field. The static inflate and bind overloads all end in inflateInternal or bind with
 * the user_mine_fragment id. The shorter forms supply DataBindingUtil's default component.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.common.widget.CommonListItemView;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.mine.UserMineViewModel;

public abstract class UserMineFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CommonListItemView userAppVersion;

  @NonNull
  public final CommonListItemView userFamilyManager;

  @NonNull
  public final CommonListItemView userFeedback;

  /**
   * A full binding rather than a view because the header is an included layout; its own fields and
   * view model slot are reached through it.
   */
  @NonNull
  public final UserHeaderLayoutBinding userHeaderContent;

  @NonNull
  public final CommonListItemView userMineQr;

  @NonNull
  public final CommonListItemView userSettings;

  @NonNull
  public final CommonListItemView userShared;

  @NonNull
  public final CommonListItemView userSkill;

  /**
   * Set only through setViewModel so the change is flagged; a direct write would not trigger a
   * rebind.
   */
  @Bindable
  protected UserMineViewModel mViewModel;

  protected UserMineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonListItemView userAppVersion, CommonListItemView userFamilyManager,
      CommonListItemView userFeedback, UserHeaderLayoutBinding userHeaderContent,
      CommonListItemView userMineQr, CommonListItemView userSettings,
      CommonListItemView userShared, CommonListItemView userSkill) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userAppVersion = userAppVersion;
    this.userFamilyManager = userFamilyManager;
    this.userFeedback = userFeedback;
    this.userHeaderContent = userHeaderContent;
    // Links the nested header binding to this one so its pending bindings run when this binding
    // executes.
    setContainedBinding(this.userHeaderContent);
    this.userMineQr = userMineQr;
    this.userSettings = userSettings;
    this.userShared = userShared;
    this.userSkill = userSkill;
  }

  /**
   * Accepts null; how the model reaches the header binding depends on the concrete class.
   */
  public abstract void setViewModel(@Nullable UserMineViewModel viewModel);

  @Nullable
  public UserMineViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static UserMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only given root's layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_mine_fragment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static UserMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserMineFragmentBinding>inflateInternal(inflater, R.layout.user_mine_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static UserMineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from the fragment container are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.user_mine_fragment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static UserMineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserMineFragmentBinding>inflateInternal(inflater, R.layout.user_mine_fragment, null, false, component);
  }

  @NonNull
  public static UserMineFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static UserMineFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from user_mine_fragment.
    return (UserMineFragmentBinding)bind(component, view, R.layout.user_mine_fragment);
  }
}
