/*
 * Abstract binding for the member detail screen. It exposes four list rows (header, nickname,
 * account, roles) and a remove button, each set once by the implementing class.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.common.widget.CommonListItemView;

/**
 * Binding for family_member_detail_activity.
 */
public abstract class FamilyMemberDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final CommonListItemView userAccount;

  @NonNull
  public final CommonListItemView userHeader;

  @NonNull
  public final CommonListItemView userNick;

  @NonNull
  public final CommonListItemView userRoles;

  /**
   * Parameters follow name order; the implementation passes slots 5, 3, 1, 2 and 4 to match.
   */
  protected FamilyMemberDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRemove,
      CommonListItemView userAccount,
      CommonListItemView userHeader,
      CommonListItemView userNick,
      CommonListItemView userRoles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemove = btnRemove;
    this.userAccount = userAccount;
    this.userHeader = userHeader;
    this.userNick = userNick;
    this.userRoles = userRoles;
  }
}
