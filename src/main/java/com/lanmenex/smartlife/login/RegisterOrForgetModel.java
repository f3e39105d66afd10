/*
 * Gives the register, password reset and account deletion flow access to the user repository and
 * to region switching. Each request method passes its arguments and callback straight to a
 * UserRepository created over the app database, so results reach the caller only through that
 * callback. changeAPIServer rewrites the session settings for a chosen service region and stores
 * the choice.
 */
package com.lanmenex.smartlife.login;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;

public class RegisterOrForgetModel extends BaseModel {

  private UserRepository mUserRepository;

  public RegisterOrForgetModel(@NonNull Application application) {
    super(application);
    // One repository per model instance, built from a new data source and the database instance
    // from AppDatabase.getInstance.
    mUserRepository = new UserRepository(new UserDataSourceImpl(), AppDatabase.getInstance(application));
  }

  /**
   * Both values are forwarded as given; this class checks neither.
   */
  public void sendRegisterAuthCode(String phone, String code, final OnViewStateCallback<Object> callback) {
    mUserRepository.sendRegisterAuthCode(phone, code, callback);
  }

  public void register(String userName, String smsCode, String password, final OnViewStateCallback<Object> callback) {
    mUserRepository.register(userName, smsCode, password, callback);
  }

  public void sendResetCode(String userName, String code, final OnViewStateCallback<Object> callback) {
    mUserRepository.sendResetCode(userName, code, callback);
  }

  public void sendDeleteAccountCode(String userName, String code, final OnViewStateCallback<Object> callback) {
    mUserRepository.sendDeleteAccountCode(userName, code, callback);
  }

  /**
   * Takes a reset token rather than the SMS code and forwards it unchanged.
   */
  public void passwordResetByAuthCode(String userName, String resetToken, String password, OnViewStateCallback<Object> callback) {
    mUserRepository.passwordResetByAuthCode(userName, resetToken, password, callback);
  }

  public void authCodeVerify4Register(final String userName, final String code, final OnViewStateCallback<Object> callback) {
    mUserRepository.authCodeVerify4Register(userName, code, callback);
  }

  public void authCodeVerify4Password(String userName, String code, final OnViewStateCallback<Object> callback) {
    mUserRepository.authCodeVerify4Password(userName, code, callback);
  }

  /**
   * Only the user name is sent here; any code check is left to the earlier verification step.
   */
  public void deleteAccount(String userName, final OnViewStateCallback<Object> callback) {
    mUserRepository.deleteAccount(userName, callback);
  }

  /**
   * Empty or null input is ignored, "EUR" selects EU, and any unrecognized name, such as "JP",
   * selects CN. It updates the session manager's settings, the application's APP_ID and the stored
   * server location, but leaves the application's mServer field untouched.
   */
  public void changeAPIServer(String server) {
    if (TextUtils.isEmpty(server))
      return;

    WCloudSystemSettings.ServiceLocation location;
    switch (server) {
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
    // The settings object is passed back through configSystemSetting only after the location, app
    // id, key and secret have all been set.
    SmartLifeApplication.getMainApplication().argSessionManager.configSystemSetting(systemSettings);
    SmartLifeApplication.getMainApplication().APP_ID = location.getAppId();
    AppDataRepository.saveServerLocation(location.getValue());
  }
}
