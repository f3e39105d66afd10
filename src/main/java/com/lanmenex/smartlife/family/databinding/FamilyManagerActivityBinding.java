/*
 * Abstract binding for the family manager screen. It holds a create button, a title bar, and the
 * binding of the included family list layout.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;

/**
 * Binding for family_manager_activity.
 */
public abstract class FamilyManagerActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final FamilyListLayoutBinding listContent;

  @NonNull
  public final TitleBar toolBar;

  protected FamilyManagerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCreate,
      FamilyListLayoutBinding listContent,
      TitleBar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.listContent = listContent;
    // Makes the included list binding a child of this one, so it shares this binding's rebinding
    // and lifecycle.
    setContainedBinding(this.listContent);
    this.toolBar = toolBar;
  }
}
