/*
 * Binds the device settings layout to its view fields; the layout has no data expressions. The
 * static table maps view ids to slots in the array that mapBindings fills, and the constructor
 * hands those views to the base class. The dirty flag only records whether the empty first binding
 * pass has run: construction calls invalidateAll, which sets flag 0 and asks for a rebind, and
 * executeBindings then just clears the flags.
 */
package com.lanmenex.smartlife.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.device.R;

public class DeviceSettingActivityBindingImpl extends DeviceSettingActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id's number is its slot in the bindings array, and slot 0 is kept for the root. For
    // example, arrow_firmware_version is stored in slot 5, which is why bindings[5] is the first
    // view handed to the base class.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_device_basic_info, 1);
    sViewsWithIds.put(R.id.ll_firmware_upgrade, 2);
    sViewsWithIds.put(R.id.tv_firmware_version, 3);
    sViewsWithIds.put(R.id.mark_new_version, 4);
    sViewsWithIds.put(R.id.arrow_firmware_version, 5);
    sViewsWithIds.put(R.id.tv_RN_version, 6);
    sViewsWithIds.put(R.id.line_device_share, 7);
    sViewsWithIds.put(R.id.ll_device_share, 8);
    sViewsWithIds.put(R.id.tv_share_from, 9);
    sViewsWithIds.put(R.id.arrow_share, 10);
    sViewsWithIds.put(R.id.line_device_group, 11);
    sViewsWithIds.put(R.id.ll_device_group, 12);
    sViewsWithIds.put(R.id.tv_device_delete, 13);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;

  public DeviceSettingActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the array size: the root plus the 13 ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private DeviceSettingActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed fields, which is why onFieldChange never has anything to
    // handle.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[10]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[7]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[2]
        , (android.view.View) bindings[4]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // The root's tag is cleared, and setRootTag then stores this binding on the root, so the
    // library can later find this binding from the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return true;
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
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
