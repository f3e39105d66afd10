/*
 * Sends the email password-reset requests to the user service's MAIN port: one asks for an auth
 * code to be emailed, and the other sets a new password using that code. Each method calls the
 * base implementation, builds its parameter map and subscribes on RxJava's io scheduler, so it
 * returns before the server answers. The outcome reaches the callback on the thread the response
 * is emitted on, as decoded data or a WCloudHTTPError.
 */
package com.lanmenex.smartlife.sdk.resetpassword;

import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ArgEmailResetPasswordProvider extends ArgBaseResetPasswordProvider {

    @Override
    public void fetchEmailAuthCode(String email, WCloudHttpCallback<Boolean> callback) {
        super.fetchEmailAuthCode(email, callback);
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        // The request uses the same path and the same fetchEmailAuthCode call as
        // ArgEmailRegisterProvider, and its result is decoded as a Boolean.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .fetchEmailAuthCode("/api/oem_app/user/email/get_registe_auth_code", params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    @Override
    public void emailPasswordReset(String email, String newPassword, String code, WCloudHttpCallback<String> callback) {
        super.emailPasswordReset(email, newPassword, code, callback);
        Map<String, Object> params = new HashMap<>();
        // email, newPassword and code are sent exactly as given, under camelCase keys, with no
        // trimming or validation in this method.
        params.put("email", email);
        params.put("newPassword", newPassword);
        params.put("code", code);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .emailPasswordReset("/api/oem_app/user/email/change_password", params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }
}
