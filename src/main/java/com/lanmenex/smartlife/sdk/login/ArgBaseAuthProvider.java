/*
 * Implements the account operations shared by the login methods: sign-out, account deletion with
 * its verification code, profile and avatar updates, token refresh and fetching OSS upload
 * credentials. Each operation builds its request on the main user-service client, subscribes on
 * the RxJava io scheduler and forwards the success value or WCloudHTTPError to the given callback
 * or listener. authenticate has an empty body here; the email and phone providers override it and
 * inherit the rest. Sign-out and token refresh write to the shared WCloudSessionManager, and the
 * OSS request reads the current authorization from it, so a session must exist before
 * fetchOssToken is called.
 */
package com.lanmenex.smartlife.sdk.login;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.ArgLoginManager;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.OSSConfigObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.network.interceptor.CodeMachine;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ArgBaseAuthProvider implements ArgAuthProvider {

    /**
     * Has an empty body, so calling it does nothing and never notifies the listener. Subclasses
     * call it first and then perform the real login.
     */
    @Override
    public void authenticate(ArgLoginManager manager, AuthProviderListener<ArgAuthorization> listener) {

    }

    @Override
    public void signOut(WCloudHttpCallback<Object> callback) {
        // A null callback returns before any request is made; most methods below repeat this
        // guard.
        if (null == callback) return;

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Observable<BaseResponse<Object>> observable = client.serverInstance.loginOut();

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    // The session's authorization and auth provider are cleared only after the
                    // server confirms sign-out, and before the callback runs, so the callback sees
                    // a signed-out session. On failure both are kept.
                    @Override
                    public void onSuccess(Object result) {
                        WCloudSessionManager.sharedInstance().configAuthorization(null);
                        WCloudSessionManager.sharedInstance().configUserAuthProvider(null);
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    @Override
    public void deleteAccountCheck(WCloudHttpCallback<Object> callback) {
        if (null == callback) return;

        // This check only queries the server, and its result is forwarded without changing the
        // session.
        Observable<BaseResponse<Object>> observable = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.deleteUserCheck();

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    @Override
    public void deleteAccountAuthCode(String username, String nationCode, WCloudHttpCallback<Object> callback) {

        if (null == callback) return;

        // Remove the "+" from the nation code
        if (!TextUtils.isEmpty(nationCode) && nationCode.contains("+")) {
            // replace removes every "+", so "+86" becomes "86". A null or empty code skips this
            // step and is sent as it is.
            nationCode = nationCode.replace("+", "");
        }

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Map<String, Object> params = new HashMap<>();
        // code_type selects the account-deletion code type, and user_type is fixed to 1.
        params.put("code_type", ArgUser.AuthCode_Type.DELETEACCOUNT.getValue());
        params.put("user_type", 1);
        params.put("username", username);
        params.put("nation_code", nationCode);

        Observable<BaseResponse<Object>> observable = client.serverInstance.userAuthCode(params);

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    @Override
    public void deleteAccount(String code, final WCloudHttpCallback<Object> callback) {
        if (null == callback) return;

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        // The verification code is passed directly to deleteUser. Unlike signOut, success here
        // leaves the session unchanged.
        Observable<BaseResponse<Object>> observable = client.serverInstance.deleteUser(code);

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.argHttpSuccessCallback(result);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }

    @Override
    public void updateUserNickName(String nickname, final AuthProviderListener<ArgUser> authProviderListener) {
        if (null == authProviderListener) return;


        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        // Fields are sent as multipart form parts, and mobile_os is always "1".
        Map<String, RequestBody> params = new HashMap<>();
        params.put("mobile_os", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
        // A null or empty nickname is left out, so the request then carries only mobile_os.
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", RequestBody.create(MediaType.parse("multipart/form-data"), nickname));
        }


        Observable<BaseResponse<ArgUser>> observable = client.serverInstance.updateUserInfo(params);
        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgUser>() {
                    @Override
                    public void onSuccess(ArgUser user) {
                        // The updated user from the server is forwarded, and the session is not
                        // updated here.
                        authProviderListener.argHttpSuccessCallback(user);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        authProviderListener.argHttpFailureCallback(e);
                    }
                });
    }

    @Override
    public void updateUserAvatar(String pathUri, final AuthProviderListener<ArgUser> authProviderListener) {

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);

        Map<String, RequestBody> params = new HashMap<>();
        params.put("mobile_os", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));

        // create RequestBody instance from file
        File file = new File(pathUri);
        // OkHttp reads the file only when the request body is written, so a missing file is
        // noticed only once the request is sent.
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        // The image part and the mobile_os field go to updateUserAvatar together as one multipart
        // request.
        Observable<BaseResponse<ArgUser>> observable = client.serverInstance.updateUserAvatar(body, params);
        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgUser>() {
                    @Override
                    public void onSuccess(ArgUser user) {
                        authProviderListener.argHttpSuccessCallback(user);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        authProviderListener.argHttpFailureCallback(e);
                    }
                });
    }

    @Override
    public void fetchUserProfile(final AuthProviderListener<ArgUser> authProviderListener) {
        if (null == authProviderListener) return;

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);
        Observable<BaseResponse<ArgUser>> observable = client.serverInstance.fetchUserInfo();

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgUser>() {
                    @Override
                    public void onSuccess(ArgUser user) {
                        authProviderListener.argHttpSuccessCallback(user);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        authProviderListener.argHttpFailureCallback(e);
                    }
                });
    }

    @Override
    public void refreshUserToken(ArgAuthorization authorization, final AuthProviderListener<ArgAuthorization> authProviderListener) {
        // A null listener or a null authorization returns without any callback.
        if (null == authProviderListener || null == authorization) return;

        // The given token is reused without a network call when the access token and expire period
        // are both non-empty and getSecondsToExpiry is above 0. In that case it is re-set on the
        // session and the listener is called synchronously on the caller's thread.
        if (null != authorization &&
                !TextUtils.isEmpty(authorization.getAccessToken()) &&
                !TextUtils.isEmpty(authorization.getExpirePeriod()) &&
                getSecondsToExpiry(authorization) > 0) {
            WCloudSessionManager.sharedInstance().configAuthorization(authorization);
            authProviderListener.argHttpSuccessCallback(authorization);
            return;
        }

        // Otherwise a new authorization is requested from the server.
        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);
        Observable<BaseResponse<ArgAuthorization>> observable = client.serverInstance.refreshToken();

        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ArgAuthorization>() {
                    @Override
                    public void onSuccess(ArgAuthorization auth) {
                        // Stamping updateAt with the time of receipt gives getSecondsToExpiry its
                        // starting point. If the server sends no updateAt, a later check without
                        // this stamp would return 0 and force another refresh.
                        auth.setUpdateAt(new Date());
                        WCloudSessionManager.sharedInstance().configAuthorization(auth);
                        authProviderListener.argHttpSuccessCallback(auth);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        authProviderListener.argHttpFailureCallback(e);
                    }
                });
    }

    /**
     * Divides the elapsed milliseconds by the milliseconds in one day, so the result is the expire
     * period minus the whole days since updateAt, clamped at 0. For example, a period of "30" with
     * updateAt 10.5 days ago counts 10 days and returns 20, while updateAt 31 days ago returns 0.
     */
    public int getSecondsToExpiry(ArgAuthorization authorization) {
        Date updateAt = authorization.getUpdateAt();
        // The period is parsed before the null check, so a non-numeric period throws
        // NumberFormatException even when updateAt is null.
        int expirePeriod = Integer.valueOf(authorization.getExpirePeriod());
        if (updateAt == null) return 0;
        // The division runs in long arithmetic and truncates, so a partial day does not count as
        // elapsed.
        return (int) Math.max(0, expirePeriod - (new Date().getTime() - updateAt.getTime()) / (24 * 60 * 60 * 1000));
    }

    @Override
    public void fetchOssToken(WCloudHttpCallback<ArgOSSConfig> callback) {

        if (null == callback) return;

        WCloudHTTPClient client = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);


        Map<String, Object> params = new HashMap<>();
        // Requires a current authorization in the session, because its access token is read here.
        params.put("appKey", WCloudSessionManager.sharedInstance().systemSettings.appKey);
        params.put("accessToken", WCloudSessionManager.sharedInstance().getAuthorization().getAccessToken());
        // sign is computed from the map after appKey and accessToken have been added, and only
        // then is it put into the map itself.
        params.put("sign", CodeMachine.signByFormBody(null, params));

        // The response is a bare ArgOSSConfig rather than a BaseResponse wrapper, so
        // OSSConfigObserver is used in place of BaseObserver.
        Observable<ArgOSSConfig> observable = client.serverInstance.fetchOSSToken("/api/v1/oss/get_oss_token", params);

        observable.subscribeOn(Schedulers.io())
                .subscribe(new OSSConfigObserver() {
                    @Override
                    public void onSuccess(ArgOSSConfig ossconfig) {
                        callback.argHttpSuccessCallback(ossconfig);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError e) {
                        callback.argHttpFailureCallback(e);
                    }
                });
    }
}
