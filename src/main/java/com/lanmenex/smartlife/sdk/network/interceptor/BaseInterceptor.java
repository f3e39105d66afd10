/*
 * Shared base for interceptors that stamp each request with app credentials, language, a timestamp
 * in seconds, a bearer token and a signature header. convertRequest rebuilds a request's headers
 * from the WCloudSessionManager singleton, so calling it again after a token change yields headers
 * with the new token. It also records in the public isMsgServer field whether the last converted
 * URL was a message-service one. Subclasses inherit GSON, which decodes Map<String, Object> values
 * through GsonTypeAdapter.
 */
package com.lanmenex.smartlife.sdk.network.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.GsonTypeAdapter;
import com.lanmenex.smartlife.sdk.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;

public abstract class BaseInterceptor implements Interceptor {

    protected final Gson GSON;

    {
        GSON = new GsonBuilder().registerTypeAdapter(
                new TypeToken<Map<String, Object>>() {
                }.getType(),
                new GsonTypeAdapter()
        ).create();
    }

    /**
     * Every convertRequest call overwrites this, so it reflects only the most recently converted
     * request on this instance.
     */
    public boolean isMsgServer = false;

    /**
     * 重新构建一个请求
     *
     * @param original 原始请求
     * @return 构建的新请求
     */
    protected Request convertRequest(Request original) {
        Request.Builder builder = original.newBuilder();
        // Headers are stripped first because addHeader appends; without this, converting an
        // already stamped request would send duplicate values.
        builder.removeHeader("app_key");
        builder.removeHeader("app_id");
        builder.removeHeader("appkey");
        builder.removeHeader("appid");
        builder.removeHeader("lan");
        builder.removeHeader("ts");
        builder.removeHeader("sn");
        builder.removeHeader("Authorization");
        // Message-service hosts are recognised by "api-msg" anywhere in the URL. Only they get
        // app_id, both in the headers and in the sign input.
        boolean msgServer = original.url().url().toString().contains("api-msg");
        isMsgServer = msgServer;
        if (msgServer) {
            builder.addHeader("app_id", WCloudSessionManager.sharedInstance().systemSettings.appId);
            builder.addHeader("appid", WCloudSessionManager.sharedInstance().systemSettings.appId);
        }
        builder.addHeader("app_key", WCloudSessionManager.sharedInstance().systemSettings.appKey);
        builder.addHeader("appkey", WCloudSessionManager.sharedInstance().systemSettings.appKey);
        builder.addHeader("lan", WCloudSessionManager.sharedInstance().systemSettings.languageType == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_CN ? "zh_CN" : "en");
        // The timestamp is in seconds and computed once, so the ts header and the signed ts match;
        // for example, 12345678 ms gives "12345".
        String timestamp = "" + System.currentTimeMillis() / 1000;
        builder.addHeader("ts", timestamp);

        String requestBodyString = HttpUtils.requestBody2String(original.body());
        Map<String, Object> params = new HashMap<>();
        // The raw body joins the sign input only when it is non-empty JSON; form and other bodies
        // are not signed here.
        if (!TextUtils.isEmpty(requestBodyString) &&
                TextUtils.equals(original.body().contentType().type(), "application") &&
                TextUtils.equals(original.body().contentType().subtype(), "json")) {
            params.put("body", requestBodyString);
        }
        if (msgServer) {
            params.put("app_id", WCloudSessionManager.sharedInstance().systemSettings.appId);
        }
        params.put("app_key", WCloudSessionManager.sharedInstance().systemSettings.appKey);
        params.put("ts", timestamp);
        ArgAuthorization authorization = WCloudSessionManager.sharedInstance().getAuthorization();
        // A stored authorization whose two tokens are both empty adds no Authorization header.
        if (authorization != null && (!TextUtils.isEmpty(authorization.getAccessToken()) || !TextUtils.isEmpty(authorization.getRefreshToken()))) {
            String accessToken = authorization.getAccessToken();
            // This is an exact path match: the refresh_token call is authorized with the refresh
            // token, and every other call with the access token.
            if (TextUtils.equals("/api/v1/user/refresh_token", original.url().url().getPath())) {
                accessToken = authorization.getRefreshToken();
            }
            builder.addHeader("Authorization", "Bearer " + accessToken);
            params.put("Authorization", "Bearer " + accessToken);
        }

        // The sn header signs the values placed in the headers (ts, app_key, optional app_id,
        // optional Authorization) plus the body for JSON, but not lan.
        String sign = CodeMachine.signByFormBody(null, params);
        builder.addHeader("sn", sign);
        return builder.build();
    }
}
