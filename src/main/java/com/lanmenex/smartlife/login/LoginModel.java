/*
 * Backs the login screen: signs a user in through a UserRepository built over the app database,
 * switches which cloud service region the app talks to, reads the country list from a bundled
 * asset and decides whether the server picker is shown. The constructor starts a background check
 * of channel metadata, which is the only writer of mShowSelectService. A successful login saves
 * the token and user name, starts a push account binding and then reports success; a failure is
 * reported as an error ViewState.
 */
package com.lanmenex.smartlife.login;

import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.login.data.Country;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginModel extends BaseModel {

  private final UserRepository mRepository;
  /**
   * Server picker visibility, starting as GONE; only checkService changes it, and only to VISIBLE.
   */
  private final MutableLiveData<Integer> mShowSelectService = new MutableLiveData<>(View.GONE);

  public LoginModel(@NonNull Application application) {
    super(application);
    AppDatabase database = AppDatabase.getInstance(application);
    mRepository = new UserRepository(new UserDataSourceImpl(), database);
    // The check runs off the main thread, so the picker can become visible shortly after
    // construction rather than at once.
    checkService();
  }

  public LiveData<Integer> getShowSelectService() {
    return mShowSelectService;
  }

  public void login(String userName, String password, final OnViewStateCallback<ArgAuthorization> callback) {
    mRepository.login(userName, password, new AuthProviderListener<ArgAuthorization>() {
      @Override
      public void argHttpSuccessCallback(ArgAuthorization argAuthorization) {
        // Token and user name are saved before the callback fires, so the caller can rely on them
        // once it sees success.
        saveTokenInfo(argAuthorization)
          .saveUserName(userName);
        //绑定阿里推送account
        SmartLifeApplication.getMainApplication().bindAccount(argAuthorization.getUid(), new WCloudHttpCallback<String>() {
          @Override
          public void argHttpSuccessCallback(String argS) {
            LogUtils.d("alipush: bind success");
          }

          @Override
          public void argHttpFailureCallback(WCloudHTTPError argWCloudHTTPError) {
            LogUtils.d("alipush: bind fail");
          }
        });
        // Success is reported right after the binding request is started, without waiting for it;
        // binding success or failure is only logged.
        callback.onCallback(ViewState.ofSuccess(argAuthorization));
      }

      @Override
      public void argHttpFailureCallback(WCloudHTTPError error) {
        // The server's error code and message are carried unchanged into the error state.
        callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
      }
    });
  }

  /**
   * Empty or null names are ignored. "EUR" maps to EU, and any unrecognized name, such as "JP",
   * falls back to CN. The chosen location's app id, key and secret go into the session manager's
   * settings, the application's APP_ID and mServer, and persistent storage.
   */
  public void changeAPIServer(String serverName) {
    if (TextUtils.isEmpty(serverName))
      return;

    WCloudSystemSettings.ServiceLocation location;
    switch (serverName) {
      case "US":
        location = WCloudSystemSettings.ServiceLocation.US;
        break;
      case "EUR":
        location = WCloudSystemSettings.ServiceLocation.EU;
        break;
      case "INDIA":
        location = WCloudSystemSettings.ServiceLocation.INDIA;
        break;
      case "CN":
        location = WCloudSystemSettings.ServiceLocation.CN;
        break;
      case "CN_TEST":
        location = WCloudSystemSettings.ServiceLocation.CN_TEST;
        break;
      default:
        location = WCloudSystemSettings.ServiceLocation.CN;
        break;
    }
    SmartLifeApplication.getMainApplication().APP_ID = location.getAppId();
    WCloudSystemSettings systemSettings = SmartLifeApplication.getMainApplication().argSessionManager.getSystemSettings();
    systemSettings.serviceLocation = location;
    systemSettings.appId = location.getAppId();
    systemSettings.appKey = location.getAppKey();
    systemSettings.appSecret = location.getAppSecret();
    SmartLifeApplication.getMainApplication().argSessionManager.configSystemSetting(systemSettings);
    SmartLifeApplication.getMainApplication().APP_ID = location.getAppId();
    SmartLifeApplication.getMainApplication().mServer = SmartLifeApplication.Server.of(location);
    AppDataRepository.saveServerLocation(location.getValue());
  }

  /**
   * Returns the array under the "list" key of countries.json. Any read or parse exception is
   * printed and an empty list is returned; a file that parses but has no "list" key yields null.
   */
  public List<Country> getCountries() {
    AssetManager assets = mApplication.getResources().getAssets();
    List<Country> list = new ArrayList<>();
    try {
      String json = ConvertUtils.inputStream2String(assets.open("countries.json"), "utf-8");
      Map<String, List<Country>> map = GsonUtils.fromJson(json, new TypeToken<Map<String, List<Country>>>(){}.getType());
      list = map.get("list");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  private void checkService() {
    // The metadata is read on the single-thread pool, hence postValue; a channel of "cn_tst" in
    // any letter case shows the picker, and any other value or a missing entry leaves it GONE.
    ThreadUtils.getSinglePool().execute(() -> {
      String channel = MetaDataUtils.getMetaDataInApp("channel");
      if ("cn_tst".equalsIgnoreCase(channel)) {
        mShowSelectService.postValue(View.VISIBLE);
      }
    });
  }
}
