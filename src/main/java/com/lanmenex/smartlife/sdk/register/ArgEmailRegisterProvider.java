/*
 * Sends the two email registration requests to the user service's MAIN port: one asks the server
 * to email an auth code, and the other submits the email, user name, password and code to create
 * the account. Each method builds a string-keyed parameter map, starts the request on RxJava's io
 * scheduler and returns at once. The server's answer reaches the caller later through the
 * WCloudHttpCallback, as either decoded data or a WCloudHTTPError.
 */
package com.lanmenex.smartlife.sdk.register;

import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ArgEmailRegisterProvider extends ArgBaseRegisterProvider {

    @Override
    public void fetchEmailRegisterAuthCode(String email, WCloudHttpCallback<Object> callback) {
        // The base implementation runs first, even when callback is null; a null callback skips
        // only the network request below.
        super.fetchEmailRegisterAuthCode(email, callback);
        if (callback == null) return;
        Map<String, Object> object = new HashMap<>();
        object.put("email", email);
        // No observeOn is applied here, so the callback runs on whatever thread the response is
        // emitted on and is not moved to the main thread; callers that touch UI must switch
        // threads themselves.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .fetchEmailAuthCode("/api/oem_app/user/email/get_registe_auth_code", object)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // BaseObserver routes the response either to onSuccess with the decoded
                        // Boolean or to onFailure with a WCloudHTTPError, and each is passed to
                        // the caller unchanged.
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    @Override
    public void confirmAccount(String email, String userName, String password, String code, WCloudHttpCallback<Object> callback) {
        super.confirmAccount(email, userName, password, code, callback);
        // Keys here are camelCase (userName, password, code), unlike the snake_case keys used by
        // the phone providers.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("userName", userName);
        params.put("password", password);
        params.put("code", code);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .userEmailRegister("/api/oem_app/user/register_email", params).subscribeOn(Schedulers.io())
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
