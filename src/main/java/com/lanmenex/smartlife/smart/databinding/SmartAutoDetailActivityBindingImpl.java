/*
 * Concrete binding for smart_auto_detail_activity that locates the layout's 22 id-bearing views
 * plus the root LinearLayout and hands them to the abstract base. The layout has no binding
 * variables or expressions, so the dirty-flag cycle only marks the binding as pending and then
 * clears it. invalidateAll sets a flag and requests a rebind, hasPendingBindings reports that
 * flag, and executeBindings resets it.
 */
package com.lanmenex.smartlife.smart.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmenex.smartlife.smart.R;

public class SmartAutoDetailActivityBindingImpl extends SmartAutoDetailActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array built by mapBindings. Slot 0 is the
        // root, so 22 ids plus the root give the 23 slots requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.cl_scene_name, 2);
        sViewsWithIds.put(R.id.tv_scene_name, 3);
        sViewsWithIds.put(R.id.layout_condition_default, 4);
        sViewsWithIds.put(R.id.ll_condition_type, 5);
        sViewsWithIds.put(R.id.tv_condition_type, 6);
        sViewsWithIds.put(R.id.iv_add_condition, 7);
        sViewsWithIds.put(R.id.view_lines, 8);
        sViewsWithIds.put(R.id.layout_add_condition, 9);
        sViewsWithIds.put(R.id.view_add_condition, 10);
        sViewsWithIds.put(R.id.tv_add_condition, 11);
        sViewsWithIds.put(R.id.rv_scene_condition, 12);
        sViewsWithIds.put(R.id.layout_action_default, 13);
        sViewsWithIds.put(R.id.iv_task, 14);
        sViewsWithIds.put(R.id.iv_add_task, 15);
        sViewsWithIds.put(R.id.view_lines_task, 16);
        sViewsWithIds.put(R.id.layout_add_action, 17);
        sViewsWithIds.put(R.id.view_add_task, 18);
        sViewsWithIds.put(R.id.tv_add_task, 19);
        sViewsWithIds.put(R.id.rv_scene_task, 20);
        sViewsWithIds.put(R.id.switch_scene_enable, 21);
        sViewsWithIds.put(R.id.tv_scene_delete, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SmartAutoDetailActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 23 entries by the slot numbers
        // registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private SmartAutoDetailActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot assigned to that view's id; for example, slot 2 is
        // cl_scene_name. The arguments follow the base constructor's parameter order, not the slot
        // order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending so requestRebind schedules a first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Takes this object's lock, the same one hasPendingBindings and executeBindings use, so
        // flag writes and reads do not interleave.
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

    /**
     * Accepts any variable id and object and reports success without storing anything, since the
     * layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered (the local field count is 0), so this never triggers a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the pending flag; there are no binding expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
