/*
 * OkHttp interceptor that looks for business code 1003 inside a successful JSON reply, renews the
 * session token once, and then either replays the call or returns a synthesized 1003 body.
 * intercept reads the whole reply body into a string, which consumes it, so each path that keeps
 * the reply rebuilds it from that string and the original content type. Renewal runs through
 * WCloudHTTPClient's refreshToken stream, and the calling thread blocks on a latch until the
 * stream reports success or error. On success the new authorization goes into the
 * WCloudSessionManager singleton, and buildRequest then reads it to re-sign the replayed form
 * body.
 */
package com.lanmenex.smartlife.sdk.network.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.HttpUtils;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.entity.BaseResponse;
import com.lanmenex.smartlife.sdk.network.service.ServerUrl;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * SDK 自定义的一些错误码请求，token 失效的自动刷新
 */
public class ArgCustomRespInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        MediaType contentType = response.body().contentType();
        // string() reads and closes the body, so the original response cannot be returned as it
        // is; see the rebuild at the end.
        String bodyString = response.body().string();

        // This is a substring match on the full URL. A login or refresh_token call is never
        // examined, so a 1003 from the refresh endpoint goes back to its caller and does not start
        // another refresh.
        if (!request.url().toString().contains(ServerUrl.USER_LOGIN) && !request.url().toString().contains(ServerUrl.USER_TOKEN_REFRESH)) {
            if (response.isSuccessful()) {
                try {
                    //解析JSON重新生成Response
                    Gson gson = new Gson();
                    // A body that is not this JSON shape either throws, or parses to null and then
                    // throws on getCode. In both cases the catch below lets the reply pass through
                    // unchanged.
                    BaseResponse baseResponse = gson.fromJson(bodyString, BaseResponse.class);
                    if (baseResponse.getCode() == 1003) {//token 失效
                        // The latch holds this OkHttp thread until one of the two consumers below
                        // counts down, which turns the asynchronous refresh into a synchronous
                        // step.
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        // A one-element array lets the anonymous consumer write the outcome back
                        // to this frame. countDown before await returning makes that write visible
                        // here.
                        final boolean[] tokenResult = {false};
                        final WCloudSessionManager sessionManager = WCloudSessionManager.sharedInstance();
                        //同步等待 token 刷新结果
                        WCloudHTTPClient tokenClient = WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN);
                        Map<String, Object> params = new HashMap<>();
                        tokenClient.serverInstance.refreshToken()
                                .subscribeOn(Schedulers.io())
                                //回调在子线程
                                .observeOn(Schedulers.newThread())
                                .subscribe(new Consumer<BaseResponse<ArgAuthorization>>() {
                                    @Override
                                    public void accept(BaseResponse<ArgAuthorization> response) throws Exception {
                                        // Only code 200 counts as renewed; any other code leaves
                                        // tokenResult false, and the caller gets the synthesized
                                        // 1003 body.
                                        if (response.getCode() == 200) {
                                            sessionManager.configAuthorization(response.getData());
                                            tokenResult[0] = true;
                                        }
                                        countDownLatch.countDown();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Errors must also count down, otherwise await below would
                                        // never return.
                                        countDownLatch.countDown();
                                    }
                                });
                        countDownLatch.await();
                        if (tokenResult[0]) {
                            // The request is replayed with re-signed form fields, and the replay's
                            // reply is returned without a second 1003 check.
                            return chain.proceed(buildRequest(request));
                        } else {
                            JsonObject jsonElements = new JsonObject();
                            // Example: a failed renewal on the OSS token URL yields
                            // {"StatusCode":1003,"msg":"token失效"}, while any other URL yields
                            // {"code":1003,"msg":"token失效"}.
                            if (request.url().toString().contains(ServerUrl.USER_GET_OSS_TOKEN)) {//OSS 接口返回 1003时,做特殊处理
                                jsonElements.addProperty("StatusCode", 1003);
                            } else {
                                jsonElements.addProperty("code", 1003);
                            }
                            jsonElements.addProperty("msg", "token失效");
                            return response.newBuilder()
                                    .body(ResponseBody.create(contentType, jsonElements.toString()))
                                    .build();
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, an interrupted await and an IOException from the replay all
                    // land here and fall through to the unchanged reply.
                    e.printStackTrace();
                }
            }
        }
        // The reply is rebuilt from the saved string because its body was consumed at the top.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, bodyString))
                .build();
    }

    /**
     * 重新构建一个请求
     *
     * @param request 原始请求
     * @return 构建的新请求
     */
    private Request buildRequest(Request request) {
        // Only form bodies are rewritten. JSON, multipart or bodiless requests come back
        // unchanged, so they are replayed with the same fields as before.
        RequestBody requestBody = request.body();
        if (requestBody instanceof FormBody) {
            FormBody.Builder newFormBody = new FormBody.Builder();
            FormBody oldFormBody = (FormBody) requestBody;
            Request.Builder requestBuilder = request.newBuilder();
            // signParams mirrors the fields added to newFormBody and is passed together with the
            // old form to CodeMachine.signByFormBody.
            Map<String, Object> signParams = new HashMap<>();

            signParams.put("appKey", WCloudSessionManager.sharedInstance().systemSettings.appKey);
            newFormBody.add("appKey", WCloudSessionManager.sharedInstance().systemSettings.appKey);
            ArgAuthorization authorization = WCloudSessionManager.sharedInstance().getAuthorization();
            // With no stored authorization, accessToken is left out of both the form and the sign
            // input.
            if (authorization != null) {
                newFormBody.add("accessToken", authorization.getAccessToken());
                signParams.put("accessToken", authorization.getAccessToken());
            }

            newFormBody.add("sign", CodeMachine.signByFormBody(oldFormBody, signParams));
            FormBody formBody = newFormBody.build();
            String formalPath = "application/x-www-form-urlencoded;charset=UTF-8";

            // Example: an old body "a=1" becomes "a=1&" followed by the appKey, accessToken and
            // sign fields. An empty old body gets no leading ampersand.
            String requestBodyString = HttpUtils.requestBody2String(request.body());
            String append = requestBodyString + (requestBodyString.length() > 0 ? "&" : "");
            requestBodyString = append + HttpUtils.requestBody2String(formBody);

            // The rebuilt body is always sent as POST with a url-encoded UTF-8 type, whatever
            // method the original used.
            request = requestBuilder
                    .post(RequestBody.create(MediaType.parse(formalPath), requestBodyString))
                    .build();
        }
        return request;
    }
}
