// Stand-in for the worthcloud camera/IoT SDK's (com.worthcloud) result callback: a value, or a
// failure code with its message.
package com.worthcloud.avlib.listener;

public interface ValueCallBack<T> {
    void success(T value);

    void fail(long flag, String message);
}
