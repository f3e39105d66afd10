/*
 * Fills the eleven view fields of the base binding from the inflated tree and tracks a single
 * dirty flag. The static table gives each id a slot from 1 to 11, mapBindings fills a 12-slot
 * array with the LinearLayout root at 0, and the private constructor hands the slots to the
 * superclass. No variables or observed fields exist, so invalidateAll, hasPendingBindings and
 * executeBindings only set, read and clear mDirtyFlags.
 */
package com.lanmenex.smartlife.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.device.R;

public class DeviceInfoActivityBindingImpl extends DeviceInfoActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_device_name, 1);
    sViewsWithIds.put(R.id.tv_device_name, 2);
    sViewsWithIds.put(R.id.arrow_device_name, 3);
    sViewsWithIds.put(R.id.ll_device_room, 4);
    sViewsWithIds.put(R.id.tv_device_room, 5);
    sViewsWithIds.put(R.id.line_device_room, 6);
    sViewsWithIds.put(R.id.tv_productkey_info, 7);
    sViewsWithIds.put(R.id.ll_device_uuid, 8);
    sViewsWithIds.put(R.id.tv_device_uuid, 9);
    sViewsWithIds.put(R.id.tv_device_ip, 10);
    // The constructor indexes by these slot numbers. With ll_device_name at 1 and tv_device_mac at
    // 11, the array needs 12 entries once the root is counted.
    sViewsWithIds.put(R.id.tv_device_mac, 11);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DeviceInfoActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private DeviceInfoActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass's field-name order, so the indices jump around. For example,
    // arrowDeviceName comes first but reads slot 3, the slot arrow_device_name was given, and
    // tvDeviceIp reads slot 10.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.view.View) bindings[6]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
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
