/*
 * Logs in with a phone number and password, plus an SMS code when one is given. The constructor
 * builds the parameters, and authenticate sends them through the main client's login call. On
 * success the authorization is passed to the listener without being saved to the session here, and
 * on failure the error is forwarded. deleteAccount and signOut only delegate to the base class, so
 * they behave exactly as they do there.
 */
package com.lanmenex.smartlife.sdk.login;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.ArgLoginManager;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机账号登录实现
 */
public class ArgPhoneAuthProvider extends ArgBaseAuthProvider {

    /**
     * Filled once in the constructor, with the phone number sent under username.
     */
    public Map<String, String> params;


    public ArgPhoneAuthProvider(String phone, String password, String smsCode) {
        params = new HashMap<>();
        params.put("username", phone);
        params.put("password", password);
        // A null or empty SMS code is left out, so the request then carries only username and
        // password.
        if(!TextUtils.isEmpty(smsCode)) {
            params.put("sms", smsCode);
        }
    }

    @Override
    public void authenticate(ArgLoginManager loginManager, final AuthProviderListener<ArgAuthorization> authProviderListener) {

        // The base authenticate is empty, so this call has no effect.
        super.authenticate(loginManager, authProviderListener);

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Observable<BaseResponse<ArgAuthorization>> observable = client.serverInstance.login(params);

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgAuthorization>() {
                    @Override
                    public void onSuccess(ArgAuthorization argAuthorization) {

                        authProviderListener.argHttpSuccessCallback(argAuthorization);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError ArgHTTPError) {
                        authProviderListener.argHttpFailureCallback(ArgHTTPError);
                    }
                });

    }

    @Override
    public void deleteAccount(String code, WCloudHttpCallback<Object> callback) {
        // Delegates unchanged, keeping the base null-callback guard and leaving the session as it
        // is on success.
        super.deleteAccount(code, callback);
    }

    @Override
    public void signOut(WCloudHttpCallback<Object> callback) {
        super.signOut(callback);
    }
}
