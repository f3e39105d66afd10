/*
 * Binds the login list layout, which has a root ConstraintLayout, a RecyclerView and a SlideBar,
 * and carries no bound variables. The constructor maps the three views, hands the list and slide
 * bar to the parent, and marks everything dirty. Rebinding only clears the dirty flags, because no
 * expressions depend on data.
 */
package com.lanmenex.smartlife.login.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.login.R;

public class LoginListActivityBindingImpl extends LoginListActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The list uses the platform android.R.id.list id, not a module id; indexes 1 and 2 must match
    // the casts in the private constructor, and index 0 is the root.
    sViewsWithIds.put(android.R.id.list, 1);
    sViewsWithIds.put(R.id.slide_bar, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starting at -1 makes hasPendingBindings report true even before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public LoginListActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the number of mapped views: the root, the list and the slide bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LoginListActivityBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (com.lanmenex.smartlife.common.view.SlideBar) bindings[2]
      );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the dirty flag to 1 and requests a rebind, so the first executeBindings runs and resets
    // the flags to 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and ignores the value, returning true without storing anything.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so executing just clears the flags, which makes hasPendingBindings false
    // afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
