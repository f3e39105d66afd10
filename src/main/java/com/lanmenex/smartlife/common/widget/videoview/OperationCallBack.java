package com.lanmenex.smartlife.common.widget.videoview;

/**
 * Result of a long player operation such as a recording: progress while it runs, then success or
 * failure.
 */
public interface OperationCallBack<T> {
    void success(T result);

    void progress(int seconds);

    void fail(int code, String msg);
}
