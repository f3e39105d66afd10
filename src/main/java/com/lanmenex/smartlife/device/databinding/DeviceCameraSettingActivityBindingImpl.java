/*
 * Builds the setting layout's binding from a ScrollView root and twelve child views found by R.id.
 * The static table gives each id a slot, mapBindings fills a thirteen-slot array by that table,
 * and the constructor casts each slot and passes it to the base class in field order. No variables
 * exist, so the remaining methods only track one dirty bit.
 */
package com.lanmenex.smartlife.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.lanmenex.smartlife.device.R;

public class DeviceCameraSettingActivityBindingImpl extends DeviceCameraSettingActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 1 through 12 are assigned here; slot 0 belongs to the root and is not in the table.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.base_info, 1);
    sViewsWithIds.put(R.id.device_sleep, 2);
    sViewsWithIds.put(R.id.control_camera_sound, 3);
    sViewsWithIds.put(R.id.device_func, 4);
    sViewsWithIds.put(R.id.camera_warn_setting, 5);
    sViewsWithIds.put(R.id.camera_card_storage, 6);
    sViewsWithIds.put(R.id.camera_cloud_status, 7);
    sViewsWithIds.put(R.id.ll_device_share, 8);
    sViewsWithIds.put(R.id.check_update, 9);
    sViewsWithIds.put(R.id.device_reboot, 10);
    sViewsWithIds.put(R.id.device_feedback, 11);
    sViewsWithIds.put(R.id.tv_device_delete, 12);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;

  public DeviceCameraSettingActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the array length: the root plus the twelve ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private DeviceCameraSettingActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's alphabetical order, not slot order, so each index
    // must be taken from the table. For example, cameraCardStorage is second here but reads
    // bindings[6], because R.id.camera_card_storage was put at 6. A wrong index fails the cast or,
    // between two rows of the same type, passes the wrong view.
    super(bindingComponent, root, 0
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[1]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[6]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[7]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[5]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[9]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[3]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[11]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[4]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[10]
        , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[2]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[12]
        );
    // The root in slot 0 is a ScrollView; the cast throws if the layout root changes type.
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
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
      // A rebind has no view to update, so it only zeroes the flags.
      mDirtyFlags = 0;
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
