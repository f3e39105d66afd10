package com.lanmenex.smartlife.common.event;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events: each value set is delivered once, to the observers active then
 * (or, when none was, to the first that observes), and not again to an observer that starts
 * observing later.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean mPending = new AtomicBoolean(false);
    private int mVersion;

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        final int[] seen = {mPending.get() ? mVersion - 1 : mVersion};
        super.observe(owner, t -> {
            if (seen[0] != mVersion) {
                seen[0] = mVersion;
                mPending.set(false);
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        mPending.set(true);
        mVersion++;
        super.setValue(value);
    }
}
