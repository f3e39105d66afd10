/*
 * Binds a layout whose mapBindings result has four slots: the root LinearLayout at 0, the included
 * top-icon binding at 1, the SmartEditText at 2 and the Button at 3. Because the include brings
 * its own binding, this class forwards invalidation, the pending check, the lifecycle owner and
 * the rebind itself to topPanel. The layout has no variables, so its own rebind only clears the
 * dirty flag before running the child's.
 */
package com.lanmenex.smartlife.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import com.lanmenex.smartlife.device.R;

public class DeviceConnectModifyNameFragmentBindingImpl extends DeviceConnectModifyNameFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The include sits in the view at slot 0 and goes into slot 1. mapBindings binds it with
    // R.layout.device_common_top_icon_layout, so bindings[1] holds a binding object rather than a
    // view, which is why the constructor casts it to DeviceCommonTopIconLayoutBinding.
    sIncludes.setIncludes(0, new String[] {"device_common_top_icon_layout"}, new int[] {1}, new int[] {R.layout.device_common_top_icon_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.device_name_edit, 2);
    sViewsWithIds.put(R.id.btn_next, 3);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DeviceConnectModifyNameFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DeviceConnectModifyNameFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[3]
        , (com.lanmenex.smartlife.common.widget.SmartEditText) bindings[2]
        , (com.lanmenex.smartlife.device.databinding.DeviceCommonTopIconLayoutBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // A full refresh of this binding also refreshes the included layout.
    topPanel.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Work pending in the child counts as pending here even when this binding's own flag is clear.
    if (topPanel.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child gets the same owner, so both bindings observe with one lifecycle.
    topPanel.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(topPanel);
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
