package com.lanmenex.smartlife.sdk;

import com.lanmenex.smartlife.sdk.login.ArgAuthProvider;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;

/**
 * Logs in through an auth provider. On success the session holds the provider and the
 * authorization (so later requests carry the token) before the listener is told.
 */
public class ArgLoginManager {
    public WCloudSessionManager sessionManager = WCloudSessionManager.sharedInstance();

    public void login(ArgAuthProvider provider, AuthProviderListener<ArgAuthorization> listener) {
        provider.authenticate(this, new AuthProviderListener<ArgAuthorization>() {
            @Override
            public void argHttpSuccessCallback(ArgAuthorization authorization) {
                sessionManager.configUserAuthProvider(provider);
                sessionManager.configAuthorization(authorization);
                listener.argHttpSuccessCallback(authorization);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                listener.argHttpFailureCallback(error);
            }
        });
    }
}
