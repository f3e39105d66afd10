/*
 * Queries current weather for a coordinate pair through the weather manager and narrows the
 * response to a single entry for the caller. The latitude and longitude are joined into a
 * "lat,lon" string. The request result arrives on an inner callback, which forwards either the
 * first entry of the response or a failure to the caller's listener. When the listener is null,
 * results are only logged.
 */
package com.lanmenex.smartlife.data.repository.weather.source;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.sdk.common.entity.WCloudWeatherInfo;
import com.lanmenex.smartlife.sdk.device.WCloudWeatherManager;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.List;

public class WeatherDataSourceImpl implements WeatherDataSource {

    @Override
    public void queryWeatherDetail(double lat, double lon, final WCloudHttpCallback<WCloudWeatherInfo.HeWeather6Bean> listener) {
        StringBuilder location = new StringBuilder();
        // For lat 31.2 and lon 121.5 this yields "31.2,121.5", with each part formatted as Java
        // prints a double.
        location.append(lat).append(",").append(lon);
        LogUtils.d("queryWeather::" + location.toString());

        try {
            WCloudWeatherManager.getInstance().requsetWeatherNow(location.toString(), "YOUR_WEATHER_API_KEY", new WCloudHttpCallback<WCloudWeatherInfo>() {
                @Override
                public void argHttpSuccessCallback(WCloudWeatherInfo info) {
                    LogUtils.d("success: " + GsonUtils.toJson(info));
                    if (listener != null) {
                        // Success is reported only when the response is non-null, has at least one
                        // entry, and that first entry's status equals "ok"; any later entries are
                        // ignored.
                        boolean success = false;
                        if (info != null) {
                            List<WCloudWeatherInfo.HeWeather6Bean> heWeather6 = info.getHeWeather6();
                            if (heWeather6 != null && heWeather6.size() > 0) {
                                WCloudWeatherInfo.HeWeather6Bean detail = heWeather6.get(0);
                                if (TextUtils.equals(detail.getStatus(), "ok")) {
                                    success = true;
                                    listener.argHttpSuccessCallback(detail);
                                }
                            }
                        }
                        // Every response that fails those checks, including a null one, becomes a
                        // failure with code -1 and an empty message, so each response reaches the
                        // listener as exactly one callback.
                        if (!success) {
                            listener.argHttpFailureCallback(new WCloudHTTPError(-1, ""));
                        }

                    }
                }

                @Override
                public void argHttpFailureCallback(WCloudHTTPError error) {
                    LogUtils.d("error: " + error.getErrorMsg());
                    if (listener != null) {
                        // Request failures pass through unchanged, keeping the manager's own error
                        // code and message.
                        listener.argHttpFailureCallback(error);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while issuing the request is logged and reported to the listener
            // as a failure with code -1.
            LogUtils.e(e.toString());
            e.printStackTrace();
            if (listener != null) {
                listener.argHttpFailureCallback(new WCloudHTTPError(-1, e.toString()));
            }
        }
    }
}
