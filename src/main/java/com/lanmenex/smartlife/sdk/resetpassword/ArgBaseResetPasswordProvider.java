package com.lanmenex.smartlife.sdk.resetpassword;

import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

/**
 * Base password-reset provider: every step does nothing here. Subclasses send the requests of
 * their account type and call these first.
 */
public class ArgBaseResetPasswordProvider {
    public void fetchResetCode(String phone, String nationCode, WCloudHttpCallback<Object> callback) {
    }

    public void passwordResetByAuthcode(String phone, String newPassword, String authCode, WCloudHttpCallback<Object> callback) {
    }

    public void passwordReset(String phone, String oldPassword, String newPassword, WCloudHttpCallback<Object> callback) {
    }

    public void fetchEmailAuthCode(String email, WCloudHttpCallback<Boolean> callback) {
    }

    public void emailPasswordReset(String email, String newPassword, String code, WCloudHttpCallback<String> callback) {
    }
}
