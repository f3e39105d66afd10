package com.lanmenex.smartlife.sdk.network.interceptor;

import java.io.IOException;

import okhttp3.Response;

/**
 * Adds the app key, language, time stamp, token and signature headers to every request.
 */
public class SecureSignInterceptor extends BaseInterceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(convertRequest(chain.request()));
    }
}
