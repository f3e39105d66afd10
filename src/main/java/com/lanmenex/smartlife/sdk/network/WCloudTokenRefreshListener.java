/*
 * Declares a callback that receives an ArgAuthorization and reports an integer error code.
 */
package com.lanmenex.smartlife.sdk.network;

import com.lanmenex.smartlife.sdk.login.ArgAuthorization;

public interface WCloudTokenRefreshListener {
    void refreshToken(ArgAuthorization authorization);

    int getErrorCode();
}
