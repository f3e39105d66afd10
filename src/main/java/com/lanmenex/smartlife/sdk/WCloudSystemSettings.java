package com.lanmenex.smartlife.sdk;

import android.content.Context;

/**
 * The SDK's configuration: which cloud (type and location, see WCloudSystemUtils for the hosts),
 * the app's credentials there and the user's language. Defaults: the Field cloud in CN.
 */
public class WCloudSystemSettings {
    public Context context;
    public ServiceType serviceType = ServiceType.Field;
    public ServiceLocation serviceLocation = ServiceLocation.CN;
    public String appId = ServiceLocation.CN.getAppId();
    public String appKey = ServiceLocation.CN.getAppKey();
    public String appSecret = ServiceLocation.CN.getAppSecret();
    public ArgLanguageType languageType = ArgLanguageType.ArgLanguageType_CN;
    /**
     * Adds the RefreshTokenInterceptor to the HTTP client.
     */
    public boolean isAutoRefreshToken;

    public enum ServiceType {
        Field, Development
    }

    /**
     * A cloud region with the app's credentials there. The value is what the app saves (0 means
     * none saved).
     */
    public enum ServiceLocation {
        CN(1, "smartlife_cn"),
        US(2, "smartlife_us"),
        INDIA(3, "smartlife_in"),
        CN_TEST(4, "smartlife_cn_test"),
        EU(5, "smartlife_eu"),
        AIRMATE_TEST(6, "airmate_test"),
        AIRMATE(7, "airmate"),
        EUPA_TEST(8, "eupa_test"),
        EUPA(9, "eupa");

        private final int value;
        private final String appId;

        ServiceLocation(int value, String appId) {
            this.value = value;
            this.appId = appId;
        }

        public int getValue() {
            return value;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appId + "_key";
        }

        public String getAppSecret() {
            return appId + "_secret";
        }

        /**
         * The location saved under this value, or null.
         */
        public static ServiceLocation getByValue(int value) {
            for (ServiceLocation location : values()) {
                if (location.value == value) return location;
            }
            return null;
        }
    }

    /**
     * The user's language; the value is its language code, also used for the weather service.
     */
    public enum ArgLanguageType {
        ArgLanguageType_CN("zh"),
        ArgLanguageType_EN("en");

        private final String value;

        ArgLanguageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getWeatherLang() {
            return value;
        }
    }
}
