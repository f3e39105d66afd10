/*
 * Tracks a fragment position as LiveData that starts at 0, so screens can step forward and back
 * through it. navigate shifts the position by an offset. onBackPressed steps back one and reports
 * whether it used the back press.
 */
package com.lanmenex.smartlife.common.mvvm.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;

public abstract class BaseFragmentsViewModel<M extends BaseModel> extends BaseViewModel<M> {
    protected static final String TAG = BaseFragmentsViewModel.class.getSimpleName();

    private final MutableLiveData<Integer> mNavigate = new MutableLiveData<>();

    public BaseFragmentsViewModel(Application application, M model) {
        super(application, model);
        // setValue is synchronous, so getValue already returns 0 when the constructor ends; it
        // must run on the main thread.
        mNavigate.setValue(0);
    }

    public LiveData<Integer> getNavigate() {
        return mNavigate;
    }

    public boolean onBackPressed() {
        int position = mNavigate.getValue() == null ? 0 : mNavigate.getValue();
        if (position > 0) {
            // postValue is applied later on the main thread, so a getValue right after this still
            // returns the old position.
            mNavigate.postValue(position - 1);
            return true;
        }
        return false;
    }

    public final void navigate(int offset) {
        if (offset == 0) {
            return;
        }
        int position = mNavigate.getValue() == null ? 0 : mNavigate.getValue();
        // Only a negative offset at position 0 is refused; from position 2, navigate(-1) posts 1.
        if (position == 0 && offset < 0) {
            return;
        }
        // Two quick calls can read the same old value: at 2, navigate(1) twice posts 3 both times.
        mNavigate.postValue(position + offset);
    }
}
