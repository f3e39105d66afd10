/*
 * Callback contract for SDK requests: one method receives decoded data, the other a
 * WCloudHTTPError.
 */
package com.lanmenex.smartlife.sdk.network.callback;

import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;

/**
 * SDK 网络请求回调
 *
 * @param <T> 回调的泛型数据
 */
public interface WCloudHttpCallback<T> {
    void argHttpSuccessCallback(T data);

    void argHttpFailureCallback(WCloudHTTPError error);
}
