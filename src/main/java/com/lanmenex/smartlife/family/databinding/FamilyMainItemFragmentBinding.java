/*
 * Abstract binding that exposes one RecyclerView, list, supplied by the implementing class.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for family_main_item_fragment. Its root is the list (android:id/list).
 */
public abstract class FamilyMainItemFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  protected FamilyMainItemFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    // In the implementation, list is the binding root, so it is set as soon as the binding is
    // built.
    this.list = list;
  }
}
