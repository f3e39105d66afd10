package com.lanmenex.smartlife.common;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.data.repository.data.SPUtils;
import com.lanmenex.smartlife.sdk.WCloudApplication;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.WCloudTokenRefreshListener;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;

/**
 * The application: sets up routing, the local store and the SDK session (server, app keys,
 * language and the saved login) before the first screen starts.
 */
public class SmartLifeApplication extends WCloudApplication {
    private static SmartLifeApplication sInstance;

    public String APP_ID;
    public WCloudSessionManager argSessionManager;
    public Server mServer;

    /**
     * The cloud a device is paired with, by the region the user chose.
     */
    public enum Server {
        FG, EUROPE, INDIA, DEFAULT, DEBUG;

        /**
         * The base address of the user service of the current settings.
         */
        public String getServer() {
            return WCloudSystemUtils.userServiceBaseUrl(WCloudSessionManager.sharedInstance().getSystemSettings());
        }

        /** The server of a service location the app offers (US, EU, INDIA, CN, CN_TEST), else null. */
        public static Server of(WCloudSystemSettings.ServiceLocation location) {
            switch (location) {
                case US: return FG;
                case EU: return EUROPE;
                case INDIA: return INDIA;
                case CN: return DEFAULT;
                case CN_TEST: return DEBUG;
                default: return null;
            }
        }
    }

    public static SmartLifeApplication getMainApplication() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.init(this);
        SPUtils.get().init(this);
        ARouter.init(this);
        // the saved language (else the system's) for the app's resources; user settings change it
        AppLanguageUtils.changeAppLanguage(this, AppLanguageUtils.getCurrentLangMode().getLanguageType().getValue());

        WCloudSystemSettings.ServiceLocation location = WCloudSystemSettings.ServiceLocation.getByValue(AppDataRepository.getServerLocation());
        if (location == null) {
            location = WCloudSystemSettings.ServiceLocation.CN;
        }
        WCloudSystemSettings settings = new WCloudSystemSettings();
        settings.context = this;
        settings.serviceType = WCloudSystemSettings.ServiceType.Field;
        settings.serviceLocation = location;
        settings.appId = location.getAppId();
        settings.appKey = location.getAppKey();
        settings.appSecret = location.getAppSecret();
        settings.languageType = AppLanguageUtils.getCurrentLangMode().getLanguageType();
        settings.isAutoRefreshToken = true;
        argSessionManager = WCloudSessionManager.sharedInstance().init(this);
        // an expired access token (20202) is refreshed; the new login is kept for the next start
        argSessionManager.setTokenRefreshListener(new WCloudTokenRefreshListener() {
            @Override
            public void refreshToken(ArgAuthorization authorization) {
                AppDataRepository.saveTokenInfo(authorization);
            }

            @Override
            public int getErrorCode() {
                return 20202;
            }
        });
        argSessionManager.configSystemSetting(settings);
        APP_ID = location.getAppId();
        mServer = Server.of(location);

        ArgAuthorization authorization = AppDataRepository.getLoggedInAuthorization();
        if (authorization != null) {
            argSessionManager.configAuthorization(authorization);
        }
        registerPushService(new WCloudHttpCallback<String>() {
            @Override
            public void argHttpSuccessCallback(String deviceId) {
                LogUtils.d("push: registered", deviceId);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                LogUtils.d("push: register failed", error.getErrorMsg());
            }
        });
    }
}
