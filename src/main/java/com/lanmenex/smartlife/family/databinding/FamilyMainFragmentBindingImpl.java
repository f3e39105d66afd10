/*
 * Binding for the main family fragment, with nine slots: the root at 0, the included toolbar
 * binding at 1, and the seven id-mapped views at 2 to 8. Its one variable, viewModel, is not read
 * here; it is passed on to the toolbar binding. Every invalidation or pending check also reaches
 * that child, so both bindings update in the same pass.
 */
package com.lanmenex.smartlife.family.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanmenex.smartlife.family.BR;
import com.lanmenex.smartlife.family.R;

public class FamilyMainFragmentBindingImpl extends FamilyMainFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Slot 0 (the root) contains one include, family_main_toolbar_layout, and that include's
        // binding is placed at slot 1.
        sIncludes.setIncludes(0, new String[] {"family_main_toolbar_layout"}, new int[] {1}, new int[] {R.layout.family_main_toolbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.city_box, 2);
        sViewsWithIds.put(R.id.city_info, 3);
        sViewsWithIds.put(R.id.ic_weather, 4);
        sViewsWithIds.put(R.id.weather_info, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.tab_layout, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FamilyMainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FamilyMainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (FamilyMainToolbarLayoutBinding) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind flag. It also satisfies the 0x3 mask in
                // executeBindings, so the toolbar receives the current view model.
                mDirtyFlags = 0x2L;
        }
        // Cascades to the toolbar, so its own flags are also reset to a full rebind.
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A toolbar with pending work makes this binding count as pending too.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel (1) is accepted; any other id returns false.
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
            // Bit 0x1 marks the view model as changed. notifyPropertyChanged then informs
            // listeners of this binding's viewModel property.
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
        com.lanmenex.smartlife.family.main.FamilyMainViewModel viewModel = mViewModel;
        // The 0x3 mask covers a view model change or a full rebind. For example, after
        // setViewModel the flags are 0x1; 0x1 & 0x3 is nonzero, so the toolbar receives the view
        // model.
        if ((dirtyFlags & 0x3L) != 0) {
            this.toolBar.setViewModel(viewModel);
        }
        // Runs the toolbar's pending bindings within this pass, so the toolbar reflects the view
        // model just handed to it.
        executeBindingsOn(toolBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
