/*
 * Handles sign-up and auth-code checks: fetching SMS and email codes, creating and confirming
 * accounts are delegated to the ArgRegisterProvider the caller passes in, while code verification
 * is sent straight to the main user service. The three public verify methods differ only in the
 * code_type number they send. Results reach the caller only through the WCloudHttpCallback given
 * to each method.
 */
package com.lanmenex.smartlife.sdk;

import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.register.ArgRegisterProvider;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WCloudRegisterManager {
    public void fetchRegisterCode(String phoneNumber, String countryCode, ArgRegisterProvider registerProvider, WCloudHttpCallback<Object> httpCallback) {
        // Keeps no state; the provider chosen by the caller decides which backend request is made.
        registerProvider.fetchRegisterCode(phoneNumber, countryCode, httpCallback);
    }

    public void registerNewer(String password, String phoneNumber, String authCode, ArgRegisterProvider registerProvider, WCloudHttpCallback<Object> httpCallback) {
        // The provider takes the arguments as authCode, phoneNumber, password, a different order
        // from this method's parameters, so the order here must match the provider's signature.
        registerProvider.registerNewer(authCode, phoneNumber, password, httpCallback);
    }

    public void fetchEmailRegisterAuthCode(String email, ArgRegisterProvider registerProvider, WCloudHttpCallback<Object> httpCallback) {
        registerProvider.fetchEmailRegisterAuthCode(email, httpCallback);
    }

    public void confirmAccount(String account, String password, String authCode, String countryCode, ArgRegisterProvider registerProvider, WCloudHttpCallback<Object> httpCallback) {
        registerProvider.confirmAccount(account, password, authCode, countryCode, httpCallback);
    }

    public void authCodeVerify4Register(String authCode, String username, WCloudHttpCallback<Object> httpCallback) {
        // Code type 1 marks a registration code; 2 and 3 below mark password-reset and login
        // codes.
        authCodeVerify(authCode, 1, username, httpCallback);
    }

    public void authCodeVerify4Password(String authCode, String username, WCloudHttpCallback<Object> httpCallback) {
        authCodeVerify(authCode, 2, username, httpCallback);
    }

    public void authCodeVerify4Login(String authCode, String username, WCloudHttpCallback<Object> httpCallback) {
        authCodeVerify(authCode, 3, username, httpCallback);
    }


    /**
     * Builds the request body from auth_code, code_type and username, and posts it on the MAIN
     * port of the user service client; for example, authCodeVerify4Login sends code_type 3.
     */
    protected void authCodeVerify(String authCode, int type, String username, WCloudHttpCallback<Object> httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_code", authCode);
        params.put("code_type", type);
        params.put("username", username);

        // Subscribes on the IO scheduler and applies no observeOn here, so the callbacks below are
        // not moved to the main thread by this method.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.authCodeVerify(params)
                .subscribeOn(Schedulers.io()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                httpCallback.argHttpSuccessCallback(data);
            }

            @Override
            public void onFailure(WCloudHTTPError e) {
                // Failures arrive already wrapped as WCloudHTTPError by BaseObserver and are
                // passed on unchanged.
                httpCallback.argHttpFailureCallback(e);
            }
        });
    }
}
