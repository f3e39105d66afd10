/*
 * Binds device_firmware_upgrade_activity. Ten ids map to slots 1 to 10 and the LinearLayout root
 * takes slot 0, so mapBindings returns eleven entries, which the private constructor casts into
 * the base fields. The layout has no variables, includes or stubs, so after construction the only
 * state is the dirty flag: invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it.
 */
package com.lanmenex.smartlife.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.device.R;

public class DeviceFirmwareUpgradeActivityBindingImpl extends DeviceFirmwareUpgradeActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_firmware_version, 1);
    sViewsWithIds.put(R.id.tv_version, 2);
    sViewsWithIds.put(R.id.tv_server_version, 3);
    sViewsWithIds.put(R.id.ll_upgrade_progress, 4);
    sViewsWithIds.put(R.id.progress_bar, 5);
    sViewsWithIds.put(R.id.ll_firmware_upgrading, 6);
    sViewsWithIds.put(R.id.aiv_upgrading, 7);
    sViewsWithIds.put(R.id.tv_status, 8);
    sViewsWithIds.put(R.id.bottom_margin_space, 9);
    // Each number is the array index the private constructor reads, so giving an id a new number
    // needs the matching cast moved.
    sViewsWithIds.put(R.id.tv_opreate, 10);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DeviceFirmwareUpgradeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eleven slots: the root plus the ten ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private DeviceFirmwareUpgradeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow base field order: for example, aivUpgrading reads bindings[7],
    // llFirmwareVersion reads bindings[1] and tvVersion, last, reads bindings[2].
    super(bindingComponent, root, 0
        , (com.lanmenex.smartlife.common.view.AnimatedImageView) bindings[7]
        , (android.widget.Space) bindings[9]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (com.lanmenex.smartlife.common.widget.CircleProgressBar) bindings[5]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves one pending rebind, which clears the flag set here.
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
    // Reads under the same lock that invalidateAll and executeBindings write under.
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
