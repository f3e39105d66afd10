/*
 * Wraps a UserRepository that is built on UserDataSourceImpl and the app's database. Both methods
 * hand the caller's callback straight to the repository, so results and errors reach the caller as
 * the repository reports them.
 */
package com.lanmenex.smartlife.user.settings;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;

/**
 * Log-out and the account-deletion check.
 */
public class UserSettingsModel extends BaseModel {
    private final UserRepository mUserRepository;

    public UserSettingsModel(Application application) {
        super(application);
        // Each model builds its own repository; the database comes from AppDatabase.getInstance.
        mUserRepository = new UserRepository(new UserDataSourceImpl(), AppDatabase.getInstance(application));
    }

    public void logout(OnViewStateCallback<Object> callback) {
        mUserRepository.logout(callback);
    }

    public void deleteAccountCheck(OnViewStateCallback<Object> callback) {
        mUserRepository.deleteAccountCheck(callback);
    }
}
