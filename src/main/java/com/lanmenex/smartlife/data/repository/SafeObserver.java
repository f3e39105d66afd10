package com.lanmenex.smartlife.data.repository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose subclasses only handle onNext and onError.
 */
public abstract class SafeObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
