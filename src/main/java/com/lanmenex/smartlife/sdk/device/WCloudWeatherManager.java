/*
 * Fetches current weather for a named city and a coordinate string from the main user service.
 * Each request carries the weather language taken from the session's current system settings.
 * getInstance hands out one lazily created instance, and the class holds no other state.
 */
package com.lanmenex.smartlife.sdk.device;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;
import com.lanmenex.smartlife.sdk.common.entity.WCloudWeatherInfo;
import com.lanmenex.smartlife.sdk.network.PlainObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

/**
 * 天气管理器，对应上层开发需要获取天气的需求
 */
public class WCloudWeatherManager {

    /**
     * Created on the first getInstance call; being static, it then lasts as long as the class
     * stays loaded.
     */
    private static WCloudWeatherManager manager;

    public static WCloudWeatherManager getInstance() {
        if (manager == null) {
            manager = new WCloudWeatherManager();
        }
        return manager;
    }

    /**
     * 获取天气数据信息，语言取自当前系统设置
     *
     * @param cityName    城市名称
     * @param coordinates 坐标
     * @param callback    通过{@link WCloudWeatherInfo}将详细天气数据展示出来；参数不全时返回错误
     */
    public void requsetWeatherNow(String cityName,
                                  String coordinates,
                                  WCloudHttpCallback<WCloudWeatherInfo> callback) {
        // A null callback ends the call silently because there is nowhere to report. Otherwise, a
        // null or empty city name or coordinates string produces failure code -1 before any
        // request is made.
        if (callback == null || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(coordinates)) {
            if (callback != null) callback.argHttpFailureCallback(new WCloudHTTPError(-1, "参数不全"));
            return;
        }
        // The language is read on every call, so a settings change applies to the next request
        // without recreating the manager.
        WCloudSystemSettings.ArgLanguageType languageType = WCloudSessionManager.sharedInstance().getSystemSettings().languageType;
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN)
                .serverInstance
                .getWeatherInfo(cityName, languageType.getWeatherLang(), coordinates)
                .subscribeOn(Schedulers.io())
                .subscribe(new PlainObserver<WCloudWeatherInfo>() {
                    @Override
                    public void onSuccess(WCloudWeatherInfo weatherInfo) {
                        callback.argHttpSuccessCallback(weatherInfo);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }

}
