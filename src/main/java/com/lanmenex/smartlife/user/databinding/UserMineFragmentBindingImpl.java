/*
 * Binds the mine fragment's layout, whose root includes the header layout as a nested binding and
 * holds seven id'd list rows. The one variable, the view model, is not bound to anything in this
 * layout. executeBindings hands it to the header binding and then runs the header's bindings. This
 * binding counts as pending while either its own flags or the header's are set.
 */
package com.lanmenex.smartlife.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.user.BR;
import com.lanmenex.smartlife.user.R;

public class UserMineFragmentBindingImpl extends UserMineFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are nine slots: 0 is the root, 1 is the included header, and 2 to 8 are the rows.
        // setIncludes records that the root, at index 0, holds one include, user_header_layout,
        // which goes in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"user_header_layout"}, new int[] {1}, new int[] {R.layout.user_header_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_mine_qr, 2);
        sViewsWithIds.put(R.id.user_shared, 3);
        sViewsWithIds.put(R.id.user_skill, 4);
        sViewsWithIds.put(R.id.user_family_manager, 5);
        sViewsWithIds.put(R.id.user_feedback, 6);
        sViewsWithIds.put(R.id.user_settings, 7);
        sViewsWithIds.put(R.id.user_app_version, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public UserMineFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private UserMineFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in its own parameter order, so the slots are passed
        // out of sequence: 8, 5, 6, the header in 1, then 2, 7, 3, 4.
        super(bindingComponent, root, 0
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[8]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[5]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[6]
            , (UserHeaderLayoutBinding) bindings[1]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[2]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[7]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[3]
            , (com.lanmenex.smartlife.common.widget.CommonListItemView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full refresh. The header is invalidated too, so its own bindings
                // rerun.
                mDirtyFlags = 0x2L;
        }
        userHeaderContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userHeaderContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller that this layout does not declare that
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.lanmenex.smartlife.user.mine.UserMineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanmenex.smartlife.user.mine.UserMineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 records the new view model. requestRebind schedules executeBindings rather
            // than running it now.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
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
        com.lanmenex.smartlife.user.mine.UserMineViewModel viewModel = mViewModel;
        // Mask 0x3 covers bit 0 and bit 1, so the header receives the view model both after
        // setViewModel and after invalidateAll, including the first bind that follows the
        // constructor.
        if ((dirtyFlags & 0x3L) != 0) {
            this.userHeaderContent.setViewModel(viewModel);
        }
        // Runs even when no flag here is set, so the header's own pending changes are applied in
        // the same pass.
        executeBindingsOn(userHeaderContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
