package com.lanmenex.smartlife.sdk.network.callback;

import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;

/**
 * Result of an account call (login, profile, token, upload).
 */
public interface AuthProviderListener<T> {
    void argHttpSuccessCallback(T data);

    void argHttpFailureCallback(WCloudHTTPError error);
}
