/*
 * All three server calls share one listener built by saving(). On success, a non-null user is
 * written through the user DAO before the callback receives a success state. On failure, the HTTP
 * error's code and message become an error state and nothing is stored. queryUserInfo reads the
 * stored row as LiveData keyed by the current user name.
 */
package com.lanmenex.smartlife.user.center;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.UserDetail;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;

/**
 * The signed-in user's profile: the stored row, and the server calls that change it. Every
 * profile the server returns replaces the stored row, so the screens observing it follow.
 */
public class UserCenterModel extends BaseModel {
    private final AppDatabase mDatabase;
    private final UserRepository mUserRepository;

    public UserCenterModel(Application application) {
        super(application);
        // This database instance backs the repository and also the direct insert in saving().
        mDatabase = AppDatabase.getInstance(application);
        mUserRepository = new UserRepository(new UserDataSourceImpl(), mDatabase);
    }

    public LiveData<UserDetail> queryUserInfo() {
        return mUserRepository.queryUserInfo(getUserName());
    }

    public void fetchUserProfile(OnViewStateCallback<ArgUser> callback) {
        mUserRepository.fetchUserProfile(saving(callback));
    }

    public void updateUserNickName(String nickName, OnViewStateCallback<ArgUser> callback) {
        mUserRepository.updateUserNickName(nickName, saving(callback));
    }

    public void updateUserAvatar(String filePath, OnViewStateCallback<ArgUser> callback) {
        mUserRepository.updateUserAvatar(filePath, saving(callback));
    }

    /**
     * A null user still reaches the callback as a success with null data, and it leaves the stored
     * row as it was. The insert runs on the thread that delivers the response, before the callback
     * is called.
     */
    private AuthProviderListener<ArgUser> saving(OnViewStateCallback<ArgUser> callback) {
        return new AuthProviderListener<ArgUser>() {
            @Override
            public void argHttpSuccessCallback(ArgUser user) {
                if (user != null) {
                    mDatabase.userDao().insertUser(new UserDetail().convert(user));
                }
                callback.onCallback(ViewState.ofSuccess(user));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        };
    }
}
