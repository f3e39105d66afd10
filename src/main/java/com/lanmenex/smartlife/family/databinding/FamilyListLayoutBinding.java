/*
 * Abstract binding that exposes the two RecyclerViews and the label of family_list_layout. The
 * implementing class sets each one once, in the constructor.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for family_list_layout. Bound from a view array (the mapper wraps a single root).
 */
public abstract class FamilyListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView familyJoinedList;

  @NonNull
  public final RecyclerView familyMyselfList;

  @NonNull
  public final TextView tvFamilyJoinedLabel;

  /**
   * The implementation passes views by slot index in this order: joined list, own list, label.
   */
  protected FamilyListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView familyJoinedList,
      RecyclerView familyMyselfList,
      TextView tvFamilyJoinedLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.familyJoinedList = familyJoinedList;
    this.familyMyselfList = familyMyselfList;
    this.tvFamilyJoinedLabel = tvFamilyJoinedLabel;
  }
}
