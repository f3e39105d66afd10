/*
 * Keeps a list of fragments built once in initView. Each time the ViewModel's navigate LiveData
 * posts a valid new index, it swaps that fragment into the binding's root view, and mCurIndex
 * records the page shown. Back is offered to the shown page, then to the ViewModel, and only then
 * ends the screen.
 */
package com.lanmenex.smartlife.common.mvvm;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseFragmentsViewModel;

import java.util.List;

/**
 * A screen made of pages (fragments) shown one at a time in its content; the ViewModel's navigate
 * LiveData says which page shows, and back goes to the page before.
 */
public abstract class BaseFragmentsActivity<V extends BaseFragmentsViewModel, B extends ViewDataBinding> extends BaseMvvmActivity<V, B> {
    protected int mCurIndex = -1;
    private List<Fragment> mFragments;

    protected abstract List<Fragment> initFragments();

    @Override
    public void initView() {
        // replace needs a container id, so a layout root without one gets a generated id.
        if (mContentView.getId() == View.NO_ID) {
            mContentView.setId(View.generateViewId());
        }
        mFragments = initFragments();
    }

    @Override
    protected void initViewObservable() {
        LiveData<Integer> navigate = mViewModel.getNavigate();
        navigate.observe(this, index -> {
            // Example with three pages: null, -1 and 3 are ignored. An index equal to mCurIndex is
            // also ignored, so re-posting the same page doesn't replace it with itself.
            if (index == null || index < 0 || index >= getFragmentCount() || index == mCurIndex) {
                return;
            }
            mCurIndex = index;
            // commitAllowingStateLoss lets a post that arrives after the state is saved still
            // switch pages, though that switch can be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(mContentView.getId(), getFragment(index))
                    .commitAllowingStateLoss();
        });
    }

    public int getFragmentCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    public Fragment getFragment(int index) {
        return mFragments.get(index);
    }

    @Override
    public void onBackPressed() {
        if (mCurIndex >= 0 && mCurIndex < getFragmentCount()) {
            Fragment fragment = getFragment(mCurIndex);
            if (fragment instanceof BaseMvvmFragment && ((BaseMvvmFragment<?, ?>) fragment).onBackPressed()) {
                return;
            }
        }
        if (!mViewModel.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
