/*
 * Logs in with an email and password. The constructor fills a parameter map once, and authenticate
 * posts that map to the email-login endpoint on the main client. On success the returned
 * authorization is stored on the login manager's session before the listener is told, so listeners
 * see a signed-in session; a failure only forwards the error. All other account operations are
 * inherited unchanged.
 */
package com.lanmenex.smartlife.sdk.login;

import com.lanmenex.smartlife.sdk.ArgLoginManager;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱账号登录
 */
public class ArgEmailAuthProvider extends ArgBaseAuthProvider {

    /**
     * Public and mutable, so any change made before authenticate runs is what gets sent.
     */
    public Map<String, Object> params;


    public ArgEmailAuthProvider(String email, String password) {
        params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
    }

    @Override
    public void authenticate(ArgLoginManager loginManager, final AuthProviderListener<ArgAuthorization> authProviderListener) {

        // Calls the base method, which is empty, so no work happens before the request.
        super.authenticate(loginManager, authProviderListener);

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Observable<BaseResponse<ArgAuthorization>> observable = client.serverInstance.emailLogin("/api/oem_app/user/email/login", params);

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgAuthorization>() {
                    @Override
                    public void onSuccess(ArgAuthorization argAuthorization) {
                        loginManager.sessionManager.configAuthorization(argAuthorization);
                        authProviderListener.argHttpSuccessCallback(argAuthorization);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError ArgHTTPError) {
                        authProviderListener.argHttpFailureCallback(ArgHTTPError);
                    }
                });

    }
}
