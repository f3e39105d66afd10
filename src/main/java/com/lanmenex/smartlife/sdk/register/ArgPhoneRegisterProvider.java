/*
 * Sends phone-number registration requests to the user service's MAIN port: one asks for an auth
 * code for a phone number and nation code, and the other creates the account from that code and a
 * password. Both methods return immediately when callback is null, so nothing is sent. Otherwise
 * they subscribe on RxJava's io scheduler, return before the server answers, and forward the
 * result to the callback with no thread switch.
 */
package com.lanmenex.smartlife.sdk.register;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ArgPhoneRegisterProvider extends ArgBaseRegisterProvider {

    @Override
    public void fetchRegisterCode(String phone, String nationCode, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;
        // the server expects the nation code without the leading "+"
        String code = !TextUtils.isEmpty(nationCode) && nationCode.contains("+")
                ? nationCode.replace("+", "") : nationCode;
        // For example, a nationCode of "+44" is sent as "44". Every "+" is removed, not only a
        // leading one. A null, "" or "44" value passes through unchanged.
        Map<String, Object> params = new HashMap<>();
        // The Register code type is the only thing that separates this request from the reset-code
        // request, which goes through the same userAuthCode call with ResetPWD.
        params.put("code_type", ArgUser.AuthCode_Type.Register.getValue());
        // user_type is fixed at 1 in both phone requests of this class, and the phone number goes
        // under username.
        params.put("user_type", 1);
        params.put("username", phone);
        params.put("nation_code", code);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .userAuthCode(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }

    @Override
    public void registerNewer(String authCode, String phone, String password, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("auth_code", authCode);
        // mobile_os is fixed at 1 here and in the phone reset requests.
        params.put("mobile_os", 1);
        // The phone number is also sent as the nickname, so a new account starts with its number
        // as nickname.
        params.put("nickname", phone);
        params.put("password", password);
        params.put("user_type", 1);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .userRegister(params).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgAuthorization>() {
                    @Override
                    public void onSuccess(ArgAuthorization data) {
                        callback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError cloudError) {
                        callback.argHttpFailureCallback(cloudError);
                    }
                });
    }
}
