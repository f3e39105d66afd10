/*
 * Account registration in asynchronous steps that report through callbacks. By their parameters,
 * registerNewer needs the code sent by fetchRegisterCode, and confirmAccount needs the one sent by
 * fetchEmailRegisterAuthCode.
 */
package com.lanmenex.smartlife.sdk.register;

import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

/**
 * An account registration type (phone or email).
 */
public interface ArgRegisterProvider {
    void fetchRegisterCode(String phone, String nationCode, WCloudHttpCallback<Object> callback);

    void registerNewer(String authCode, String phone, String password, WCloudHttpCallback<Object> callback);

    void fetchEmailRegisterAuthCode(String email, WCloudHttpCallback<Object> callback);

    void confirmAccount(String email, String userName, String password, String code, WCloudHttpCallback<Object> callback);
}
