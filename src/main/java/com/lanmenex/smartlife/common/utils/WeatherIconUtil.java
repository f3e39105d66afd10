package com.lanmenex.smartlife.common.utils;

import androidx.annotation.DrawableRes;

import com.lanmenex.smartlife.common.R;

/**
 * The icon of a weather condition code (HeWeather s6 cond_code: 1xx clear and cloudy, 3xx rain,
 * 4xx snow, 5xx fog, haze and dust).
 */
public class WeatherIconUtil {

    public static @DrawableRes int getMainResourceId(String condCode) {
        int code;
        try {
            code = Integer.parseInt(condCode);
        } catch (NumberFormatException | NullPointerException e) {
            return R.drawable.ic_weather_cloudy;
        }
        if (code == 100 || code == 150) {
            return R.drawable.ic_weather_sunny;
        } else if (code >= 300 && code < 400) {
            return R.drawable.ic_weather_rain;
        } else if (code >= 400 && code < 500) {
            return R.drawable.ic_weather_snow;
        } else if (code >= 500 && code < 600) {
            return R.drawable.ic_weather_fog;
        }
        return R.drawable.ic_weather_cloudy;
    }
}
