/*
 * Handles phone-number password changes against the user service's MAIN port in two ways:
 * requesting a reset auth code and then resetting with it, or changing the password directly by
 * supplying the old one. Both password-changing methods call the same resetPwd request and differ
 * only in whether auth_code or password_old is sent. Every method returns without sending anything
 * when callback is null. Otherwise it subscribes on RxJava's io scheduler and reports the result
 * later through the callback, without switching threads.
 */
package com.lanmenex.smartlife.sdk.resetpassword;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ArgPhoneResetPasswordProvider extends ArgBaseResetPasswordProvider {

    /**
     * 获取重置密码的验证码
     * @param phone             重置对象 手机号
     * @param nationCode        手机号的国家区号
     * @param callback          AuthCode 回调
     */
    @Override
    public void fetchResetCode(String phone, String nationCode, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;
        // the server expects the nation code without the leading "+"
        String code = !TextUtils.isEmpty(nationCode) && nationCode.contains("+")
                ? nationCode.replace("+", "") : nationCode;
        // The stripping works the same as for registration: "+44" becomes "44", every "+" is
        // dropped, and a null or "" value is sent as is.
        Map<String, Object> params = new HashMap<>();
        // ResetPWD is the only difference from the registration code request; the other keys and
        // their fixed values match it.
        params.put("code_type", ArgUser.AuthCode_Type.ResetPWD.getValue());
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
    public void passwordResetByAuthcode(String phone, String newPassword, String authCode, WCloudHttpCallback<Object> callback) {
        if (callback == null) return;
        Map<String, Object> params = new HashMap<>();
        // The username, mobile_os and password keys are shared with passwordReset below; auth_code
        // here takes the place of password_old there.
        params.put("username", phone);
        params.put("mobile_os", 1);
        params.put("auth_code", authCode);
        // The new password goes under the key password, not newPassword as in the email reset
        // flow.
        params.put("password", newPassword);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .resetPwd(params).subscribeOn(Schedulers.io())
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

    /**
     * 运行中的直接修改密码
     * @param phone             账户对象
     * @param oldPassword       旧密码
     * @param newPassword       待重置密码
     * @param callback          该操作回调
     */
    @Override
    public void passwordReset(String phone, String oldPassword, String newPassword, WCloudHttpCallback<Object> callback) {
        // The base implementation runs even for a null callback; only the network request is
        // skipped in that case.
        super.passwordReset(phone, oldPassword, newPassword, callback);
        if (callback == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("mobile_os", 1);
        // Sending password_old in place of auth_code is the only thing that separates this request
        // from the one in passwordResetByAuthcode.
        params.put("password_old", oldPassword);
        params.put("password", newPassword);
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .resetPwd(params).subscribeOn(Schedulers.io())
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
}
