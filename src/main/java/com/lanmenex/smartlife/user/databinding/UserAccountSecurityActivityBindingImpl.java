/*
 * Binds the account-security layout by mapping its views once in the constructor, using a
 * four-slot array whose slot 0 is the root LinearLayout. The layout binds no expressions.
 * invalidateAll only sets bit 0 and requests a rebind, and executeBindings only clears the flags,
 * so the binding's work is finding the views.
 */
package com.lanmenex.smartlife.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.user.R;

public class UserAccountSecurityActivityBindingImpl extends UserAccountSecurityActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_account, 1);
        sViewsWithIds.put(R.id.user_modify_password, 2);
        // Slots 1 to 3 follow the base constructor's parameter order, so the super call passes
        // bindings[1], [2] and [3] straight through. With the root in slot 0, mapBindings needs
        // four slots.
        sViewsWithIds.put(R.id.user_delete_account, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UserAccountSecurityActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserAccountSecurityActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[1]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[2]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding layout's marker tag on the root, then setRootTag tags the root with
        // this binding so the binding can be found from the view.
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
