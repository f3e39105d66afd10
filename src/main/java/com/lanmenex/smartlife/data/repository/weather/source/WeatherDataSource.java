/*
 * Declares a single cloud weather query by latitude and longitude, answered through a
 * WCloudHttpCallback with the SDK's HeWeather6Bean.
 */
package com.lanmenex.smartlife.data.repository.weather.source;

import com.lanmenex.smartlife.sdk.common.entity.WCloudWeatherInfo;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

public interface WeatherDataSource {
    void queryWeatherDetail(double lat, double lon, WCloudHttpCallback<WCloudWeatherInfo.HeWeather6Bean> listener);
}
