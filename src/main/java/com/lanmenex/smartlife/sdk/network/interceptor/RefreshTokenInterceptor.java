/*
 * Interceptor that watches replies for the business error code supplied by a
 * WCloudTokenRefreshListener, renews the token synchronously, and replays the request once with
 * freshly stamped headers. intercept peeks at the body without consuming it, so an unrelated reply
 * reaches the caller intact. refreshToken compares the token the failed request carried with the
 * one now stored, and it is synchronized on the interceptor, so concurrent failures through one
 * instance cause a single renewal. The new authorization is stored in the session manager and
 * passed to the listener, and BaseInterceptor's convertRequest builds the replay's headers from
 * it.
 */
package com.lanmenex.smartlife.sdk.network.interceptor;

import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudTokenRefreshListener;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;
import com.lanmenex.smartlife.sdk.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RefreshTokenInterceptor extends BaseInterceptor {

    private WCloudTokenRefreshListener mTokenRefreshListener;

    public RefreshTokenInterceptor(WCloudTokenRefreshListener listener) {
        mTokenRefreshListener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return response;
            }
            BufferedSource source = responseBody.source();
            // This buffers the entire body. Reading a clone of the buffer leaves the original
            // bytes for whoever reads the returned response.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            Charset charset = Charset.forName("UTF-8");
            String string = buffer.clone().readString(charset);
            BaseResponse body = GSON.fromJson(string, new TypeToken<BaseResponse<?>>(){}.getType());
            // Nothing is renewed when no listener was given, since the error code to watch comes
            // from the listener.
            if (body != null && mTokenRefreshListener != null && body.getCode() == mTokenRefreshListener.getErrorCode()) {
                LogUtil.i("token 失效");
                // The Authorization header sent with the failed call lets refreshToken tell
                // whether another call has already renewed the token.
                ArgAuthorization newToken = refreshToken(request.header("Authorization"));
                if (newToken != null) {
                    request = convertRequest(request);
                    // The replay's reply is returned as it is, with no second check for the error
                    // code.
                    return chain.proceed(request);
                }
            }
        } catch (Exception e) {
            // 解析错误还是返回原始response
        }
        return response;
    }

    private synchronized ArgAuthorization refreshToken(String prevToken) throws IOException {
        ArgAuthorization authorization = WCloudSessionManager.sharedInstance().getAuthorization();
        // 其他请求已刷新过 token 时直接使用当前的授权信息
        if (prevToken != null && authorization != null && !prevToken.contains(authorization.getAccessToken())) {
            // Example: the failed call carried "Bearer A" and the stored token is now B, so B is
            // returned without a network call.
            return authorization;
        }
        // execute() performs the refresh on this thread while the lock is held. Other callers wait
        // and then pick up the new token through the check above.
        BaseResponse<ArgAuthorization> response = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .refreshTokenEx().execute().body();
        if (response != null && response.getCode() == 200) {
            ArgAuthorization newAuthorization = response.getData();
            if (newAuthorization != null) {
                WCloudSessionManager.sharedInstance().configAuthorization(newAuthorization);
                mTokenRefreshListener.refreshToken(newAuthorization);
            }
            // A 200 reply without data returns null, so intercept returns the original failed
            // response.
            return newAuthorization;
        } else {
            // Any non-200 code or empty body also yields null.
            return null;
        }
    }
}
