/*
 * Builds and caches a single Retrofit CommonService together with a network-connectivity monitor.
 * userServiceClient reuses the cached client only when its stored baseUrl equals the base URL of
 * the requested port; otherwise it builds a new OkHttp stack and Retrofit instance and replaces
 * the shared one. Each build gets 30-second connect and read timeouts and a signing interceptor,
 * an optional token-refresh interceptor, and a final URL-rewriting interceptor, which run in that
 * order. getServerBaseUrl maps a port to its base URL for both the build and the comparison.
 */
package com.lanmenex.smartlife.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;
import com.lanmenex.smartlife.sdk.network.callback.NetworkReachabilityStatusCallback;
import com.lanmenex.smartlife.sdk.network.interceptor.RefreshTokenInterceptor;
import com.lanmenex.smartlife.sdk.network.interceptor.SecureSignInterceptor;
import com.lanmenex.smartlife.sdk.network.service.CommonService;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络访问客户端
 */

public class WCloudHTTPClient {

    /**
     * Replaced on every rebuild, so a reference obtained earlier keeps its old service and
     * monitor.
     */
    public static WCloudHTTPClient _WCloudHTTPClient;
    /**
     * Set only when userServiceClient builds a new instance, using the session's system settings
     * context.
     */
    private ArgNetConnectivity netconnectivity;
    public String baseUrl;
    public CommonService serverInstance;
    private String TAG = getClass().getSimpleName()+"===";

    public void startMonitorNetwork(Context context, NetworkReachabilityStatusCallback networkReachabilityStatusCallback){
        netconnectivity.startMonitoring(context, networkReachabilityStatusCallback);
    }
    /**
     * Returns the monitor's isWifiEnabled result.
     */
    public boolean getNetworkReachabilityStatus(){
        return netconnectivity.isWifiEnabled();
    }

    /**
     * Synchronized so that concurrent callers do not build and overwrite the shared client at the
     * same time.
     */
    public static synchronized WCloudHTTPClient userServiceClient(ServerPort port) {
        // The settings are read on each call, so changed service URLs cause a rebuild on the next
        // request.
        WCloudSystemSettings systemSettings = WCloudSessionManager.sharedInstance().systemSettings;
        // Rebuild the client unless the cached one already points at the base URL of the requested port
        if (_WCloudHTTPClient == null || !(TextUtils.equals(_WCloudHTTPClient.baseUrl, WCloudSystemUtils.userServiceBaseUrl(systemSettings)) && port == ServerPort.MAIN) && !(TextUtils.equals(_WCloudHTTPClient.baseUrl, WCloudSystemUtils.sceneServiceBaseUrl(systemSettings)) && port == ServerPort.SCENE) && !(TextUtils.equals(_WCloudHTTPClient.baseUrl, WCloudSystemUtils.messageServiceBaseUrl(systemSettings)) && port == ServerPort.MESSAGE)) {
            SecureSignInterceptor signInterceptor = new SecureSignInterceptor();
            _WCloudHTTPClient = new WCloudHTTPClient();
            // A rebuild creates a fresh monitor, so monitoring started through an earlier instance
            // stays with that instance's monitor.
            _WCloudHTTPClient.netconnectivity = new ArgNetConnectivity(systemSettings.context);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(signInterceptor);
            // The refresh interceptor is added only when auto refresh is enabled, and it is given
            // the session's current listener at build time.
            if (systemSettings.isAutoRefreshToken) {
                builder.addInterceptor(new RefreshTokenInterceptor(WCloudSessionManager.sharedInstance().getTokenRefreshListener()));
            }
            // Last, after signing: sends absolute URLs (the weather service) to the stand-in
            // server too when one is set (see WCloudSystemUtils.LOCAL_SERVER).
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(WCloudSystemUtils.localServer(chain.request().url().toString())).build()));

            OkHttpClient okHttpClient = builder.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WCloudHTTPClient.getServerBaseUrl(port, systemSettings))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            _WCloudHTTPClient.serverInstance = retrofit.create(CommonService.class);
            // Stores the URL as Retrofit holds it, because the next call's reuse check compares
            // against this exact string.
            _WCloudHTTPClient.baseUrl = retrofit.baseUrl().toString();
        }
        return _WCloudHTTPClient;
    }

    /**
     * SCENE and MESSAGE each map to their own service URL, while MAIN and any other value,
     * including null, fall through to the user service URL.
     */
    public static String getServerBaseUrl(ServerPort port, WCloudSystemSettings settings) {
        if (port == ServerPort.SCENE) {
            return WCloudSystemUtils.sceneServiceBaseUrl(settings);
        } else if (port == ServerPort.MESSAGE) {
            return WCloudSystemUtils.messageServiceBaseUrl(settings);
        }
        return WCloudSystemUtils.userServiceBaseUrl(settings);
    }
    public ArgNetConnectivity getConnectivity(){
        return netconnectivity;
    }
    public enum ServerPort {
        MAIN,
        SCENE,
        MESSAGE,
    }

}
