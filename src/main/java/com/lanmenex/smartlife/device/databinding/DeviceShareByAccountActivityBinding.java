/*
 * Holds the account input view of the share-by-account layout;
 * DeviceShareByAccountActivityBindingImpl looks it up and passes it in.
 */
package com.lanmenex.smartlife.device.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for device_share_by_account_activity: the views its screen uses.
 */
public abstract class DeviceShareByAccountActivityBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAccount;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected DeviceShareByAccountActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAccount = etAccount;
  }
}
