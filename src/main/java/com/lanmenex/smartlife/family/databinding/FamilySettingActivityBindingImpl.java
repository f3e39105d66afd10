/*
 * Fills its parent's six view fields from an inflated view tree and tracks whether a rebind is
 * pending. The constructor reads a seven-slot array, casts each slot to the type its field
 * expects, tags the root and marks itself dirty. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the instance lock. No variable feeds the flags, so a
 * rebind only clears them.
 */
package com.lanmenex.smartlife.family.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.family.R;

public class FamilySettingActivityBindingImpl extends FamilySettingActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots are: family_name 1, family_locate 2, family_room_count 3, family_device_count
        // 4, family_member_list 5, family_delete 6. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.family_name, 1);
        sViewsWithIds.put(R.id.family_locate, 2);
        sViewsWithIds.put(R.id.family_room_count, 3);
        sViewsWithIds.put(R.id.family_device_count, 4);
        sViewsWithIds.put(R.id.family_member_list, 5);
        sViewsWithIds.put(R.id.family_delete, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FamilySettingActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: the root plus the six id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FamilySettingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, so slots are read out of order. For
        // example, slot 6 goes first as familyDelete and slot 4 second as familyDeviceCount.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[4]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[1]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[3]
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Under the lock, a concurrent invalidateAll is either consumed here or left pending
            // for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
