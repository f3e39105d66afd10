package com.lanmenex.smartlife.sdk.register;

import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

/**
 * Base registration provider: every step does nothing here. Subclasses send the requests of
 * their registration type and call these first.
 */
public class ArgBaseRegisterProvider implements ArgRegisterProvider {
    @Override
    public void fetchRegisterCode(String phone, String nationCode, WCloudHttpCallback<Object> callback) {
    }

    @Override
    public void registerNewer(String authCode, String phone, String password, WCloudHttpCallback<Object> callback) {
    }

    @Override
    public void fetchEmailRegisterAuthCode(String email, WCloudHttpCallback<Object> callback) {
    }

    @Override
    public void confirmAccount(String email, String userName, String password, String code, WCloudHttpCallback<Object> callback) {
    }
}
