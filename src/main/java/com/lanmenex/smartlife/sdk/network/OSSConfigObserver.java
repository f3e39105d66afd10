/*
 * Base observer for a stream of ArgOSSConfig values. It keeps the subscription handle and the last
 * emitted config. On completion, the config's status code decides between onSuccess and onFailure;
 * on error, it reports code -1 with the throwable's message. The subscription is disposed after
 * either terminal event, and subclasses supply only the two abstract handlers.
 */
package com.lanmenex.smartlife.sdk.network;

import android.util.Log;

import com.lanmenex.smartlife.sdk.login.ArgOSSConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class OSSConfigObserver implements Observer<ArgOSSConfig> {

    protected Disposable disposable;
    protected ArgOSSConfig ossConfig;
    private String TAG = "disposable";

    public abstract void onSuccess(ArgOSSConfig ossConfig);

    public abstract void onFailure(WCloudHTTPError error);

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onNext(ArgOSSConfig ossConfig) {
        // Each emission overwrites the previous one, so onComplete judges only the last config
        // received.
        this.ossConfig = ossConfig;
    }

    private boolean isTypeOfList(Type type) {
        return ParameterizedType.class.isAssignableFrom(type.getClass()) &&
                (((ParameterizedType) type).getRawType()) == List.class;
    }

    /**
     * Reads the first generic interface, or the generic superclass when there are none, and
     * returns its first type argument; it returns null for non-parameterized types or on any
     * exception.
     */
    private <T> Type getTypeFromInterface(Observer<T> subscriber) {
        try {
            Type type = subscriber.getClass().getGenericInterfaces().length == 0 ?
                    subscriber.getClass().getGenericSuperclass() :
                    subscriber.getClass().getGenericInterfaces()[0];

            if (type == null)
                return null;
            if (ParameterizedType.class.isAssignableFrom(type.getClass()))
                type = ((ParameterizedType) type).getActualTypeArguments()[0];
            else
                return null;
            return type;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Failure is reported before disposal, and the log line is written only while the
        // subscription is still live.
        onFailure(new WCloudHTTPError(-1, ex.getMessage()));
        if (disposable != null && !disposable.isDisposed()) {
            Log.d(TAG, "" + ex.getMessage());
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        // Only code 200 counts as success; any other code goes to onFailure with the config's own
        // code and message.
        if (ossConfig.getStatusCode() == 200) {
            // 处理成功的数据
            onSuccess(ossConfig);
        } else {
            // 处理失败的数据
            onFailure(new WCloudHTTPError(ossConfig.getStatusCode(), ossConfig.getMsg()));

        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
