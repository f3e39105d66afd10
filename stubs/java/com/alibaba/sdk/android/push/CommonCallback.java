package com.alibaba.sdk.android.push;

/**
 * Stand-in for Aliyun mobile push (not served here): the result of a push account call.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
