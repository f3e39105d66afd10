/*
 * Binds the login layout and drives the included account binding as a child. It maps eight slots:
 * 0 is the root, 1 is the included account layout, and 2 to 7 are the views found by id. Its dirty
 * bits mirror the child's, with bit 0 for userName and bit 1 for a full rebind. The overrides for
 * invalidation, pending checks, the lifecycle owner and bindings each also act on the child, so
 * the two bindings stay in step.
 */
package com.lanmenex.smartlife.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.lanmenex.smartlife.login.BR;
import com.lanmenex.smartlife.login.R;

public class LoginActivityBindingImpl extends LoginActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // Index 0 places the include inside the root, and its binding lands in slot 1, which is why
    // bindings[1] is cast to the account binding.
    sIncludes.setIncludes(0, new String[] {"login_account_input_layout"}, new int[] {1}, new int[] {R.layout.login_account_input_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_country_region, 2);
    sViewsWithIds.put(R.id.tv_country_region, 3);
    sViewsWithIds.put(R.id.password_edit, 4);
    sViewsWithIds.put(R.id.btn_login, 5);
    sViewsWithIds.put(R.id.btn_register, 6);
    sViewsWithIds.put(R.id.btn_forget_password, 7);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public LoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private LoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.lanmenex.smartlife.login.databinding.LoginAccountInputLayoutBinding) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.Button) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[2]
        , (com.lanmenex.smartlife.common.widget.SmartEditText) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Invalidating the child as well makes a full rebind refresh the account row too.
    accountBox.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The screen has pending work while either this binding or the account binding has some.
    if (accountBox.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.userName == variableId) {
      setUserName((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUserName(@Nullable String userName) {
    this.mUserName = userName;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.userName);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the child the same owner, so both bindings share one lifecycle.
    accountBox.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String userName = mUserName;
    // The child's setter marks the child dirty. For example, after setUserName("a") the flags are
    // 0x1, which passes this mask, so the child gets "a" and its own pass, run below, writes it
    // into the edit text.
    if ((dirtyFlags & 0x3L) != 0) {
      this.accountBox.setUserName(userName);
    }
    // Runs even when nothing here is dirty, so changes made directly on accountBox are applied as
    // well.
    executeBindingsOn(accountBox);
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): userName
      flag 1 (0x2L): null
  flag mapping end*/
}
