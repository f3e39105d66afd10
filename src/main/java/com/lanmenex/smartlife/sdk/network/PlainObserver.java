package com.lanmenex.smartlife.sdk.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a response without the cloud envelope (e.g. the weather service): every value
 * is a success.
 */
public abstract class PlainObserver<T> implements Observer<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(WCloudHTTPError error);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(new WCloudHTTPError(-1, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
