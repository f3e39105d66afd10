/*
 * Keeps final references to a TextView, a FrameLayout, a TitleBar and the binding of an included
 * layout. The constructor stores them and registers the included binding as contained in this one,
 * so that child is driven from this binding.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;

/**
 * Binding for family_switch_activity.
 */
public abstract class FamilySwitchActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnFamilyManage;

  @NonNull
  public final FrameLayout houseList;

  @NonNull
  public final FamilyListLayoutBinding listContent;

  @NonNull
  public final TitleBar toolBar;

  protected FamilySwitchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnFamilyManage,
      FrameLayout houseList,
      FamilyListLayoutBinding listContent,
      TitleBar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFamilyManage = btnFamilyManage;
    this.houseList = houseList;
    this.listContent = listContent;
    // This must follow the assignment above, since it registers the field's value.
    setContainedBinding(this.listContent);
    this.toolBar = toolBar;
  }
}
