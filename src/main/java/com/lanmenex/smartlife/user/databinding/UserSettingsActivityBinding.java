/*
 * Exposes a layout's three CommonListItemView rows and one TextView as public final fields so
 * screen code reaches them without lookups; a subclass finds the views and hands them in.
 */
package com.lanmenex.smartlife.user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for user_settings_activity.
 */
public abstract class UserSettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final CommonListItemView btnAccountSecurity;

  @NonNull
  public final CommonListItemView langChoose;

  @NonNull
  public final CommonListItemView userAgreementPrivatePrivacy;

  @NonNull
  public final TextView userLogout;

  /**
   * Parameter position, not view id order, decides which field receives which view, so arguments
   * must follow the order declared here.
   */
  protected UserSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonListItemView btnAccountSecurity,
      CommonListItemView langChoose,
      CommonListItemView userAgreementPrivatePrivacy,
      TextView userLogout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccountSecurity = btnAccountSecurity;
    this.langChoose = langChoose;
    this.userAgreementPrivatePrivacy = userAgreementPrivatePrivacy;
    this.userLogout = userLogout;
  }
}
