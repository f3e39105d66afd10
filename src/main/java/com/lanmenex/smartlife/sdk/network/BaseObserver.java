package com.lanmenex.smartlife.sdk.network;

import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an enveloped response: code 200 hands its data to onSuccess, any other code goes
 * to onFailure with the server's code and message. A transport failure (no connection) is
 * NETWORK_UNAVAILABLE, any other error code -1 with its message.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    protected Disposable disposable;

    public abstract void onSuccess(T data);

    public abstract void onFailure(WCloudHTTPError error);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getCode() == 200) {
            onSuccess(response.getData());
        } else {
            onFailure(new WCloudHTTPError(response.getCode(), response.getMsg()));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof WCloudHTTPError) {
            onFailure((WCloudHTTPError) e);
        } else if (e instanceof IOException) {
            WCloudHTTPError.ErrorType type = WCloudHTTPError.ErrorType.NETWORK_UNAVAILABLE;
            onFailure(new WCloudHTTPError(type.getErrorCode(), type.getErrorMsg()));
        } else {
            onFailure(new WCloudHTTPError(-1, e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }
}
