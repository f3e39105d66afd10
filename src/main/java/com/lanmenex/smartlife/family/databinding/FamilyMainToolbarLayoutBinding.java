/*
 * Abstract binding for the main toolbar. It exposes the add button and the family name text, and
 * holds the bindable FamilyMainViewModel; subclasses implement setViewModel and keep mViewModel in
 * step with it.
 */
package com.lanmenex.smartlife.family.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.family.main.FamilyMainViewModel;

/**
 * Binding for family_main_toolbar_layout. familyName shows viewModel.familyName.
 */
public abstract class FamilyMainToolbarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final TextView familyName;

  @Bindable
  protected FamilyMainViewModel mViewModel;

  protected FamilyMainToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAdd,
      TextView familyName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.familyName = familyName;
  }

  /**
   * The implementation listens to the view model's familyName, so later changes update the text.
   */
  public abstract void setViewModel(@Nullable FamilyMainViewModel viewModel);

  @Nullable
  public FamilyMainViewModel getViewModel() {
    // Returns null until a view model is set.
    return mViewModel;
  }
}
