/*
 * Binding that writes viewModel.familyName into the familyName TextView and keeps it current.
 * setViewModel and ObservableField changes each set a dirty bit and request a rebind.
 * executeBindings then reads the field, re-registers the listener on it in local slot 0, and sets
 * the text. Three slots map the root, the name view and the add button.
 */
package com.lanmenex.smartlife.family.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.family.BR;
import com.lanmenex.smartlife.family.R;

public class FamilyMainToolbarLayoutBindingImpl extends FamilyMainToolbarLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // familyName (slot 1) has no id entry here. It is found by its binding tag, which the
        // constructor then clears.
        sViewsWithIds.put(R.id.btn_add, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FamilyMainToolbarLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FamilyMainToolbarLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the observable viewModel.familyName.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.familyName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. It falls inside the 0x7 mask, so the name is
                // re-read.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.lanmenex.smartlife.family.main.FamilyMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.lanmenex.smartlife.family.main.FamilyMainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks a new view model. The next pass registers on its familyName and drops the
            // old registration.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the familyName ObservableField that executeBindings registers.
                return onChangeViewModelFamilyName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFamilyName(androidx.databinding.ObservableField<java.lang.String> ViewModelFamilyName, int fieldId) {
        // ObservableField.set notifies with fieldId 0 (BR._all). Returning true makes the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags inside the lock means a change made during the pass sets fresh
            // bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanmenex.smartlife.family.main.FamilyMainViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelFamilyName = null;
        java.lang.String viewModelFamilyNameGet = null;

        // Any of the three bits triggers the read. For example, a familyName.set after binding
        // sets 0x1, so the new value is fetched and shown.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.familyName
                    viewModelFamilyName = viewModel.familyName;
                }
                // This call runs even with null. A null field removes the old listener, so a
                // replaced view model stops driving the text.
                updateRegistration(0, viewModelFamilyName);

                // With no view model or no field, the text is set to null.
                if (viewModelFamilyName != null) {
                    // read viewModel.familyName.get()
                    viewModelFamilyNameGet = viewModelFamilyName.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.familyName, viewModelFamilyNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.familyName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
