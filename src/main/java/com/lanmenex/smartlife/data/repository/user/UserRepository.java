/*
 * Handles account, sharing and message-center operations between the app and a UserDataSource, and
 * keeps the AppDatabase in step for a few of them. Most methods only forward their arguments and
 * adapt an OnViewStateCallback, either through the createCallback helper from the base class or
 * through an inline WCloudHttpCallback that maps success to ViewState.ofSuccess and failure to
 * ViewState.ofError. The inline form is also where local data changes: logout clears stored
 * devices, and removing a share user or renaming a share member deletes or updates the member row,
 * each only after the server reports success. Login, profile edits and the shared-device query
 * pass the caller's SDK listener or callback through untouched, and registration goes directly to
 * WCloudRegisterManager instead of the data source.
 */
package com.lanmenex.smartlife.data.repository.user;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.data.database.entity.UserDetail;
import com.lanmenex.smartlife.data.repository.BaseRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSource;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.WCloudRegisterManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.message.entity.WCloudPushSwitchStatus;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.register.ArgPhoneRegisterProvider;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareAndAcceptPlus;

import java.util.Map;

public class UserRepository extends BaseRepository {
    private final UserDataSource mDataSource;
    /**
     * Used only for local changes tied to server results and for the user-info query; no data
     * source call here touches it.
     */
    private final AppDatabase mDatabase;

    public UserRepository(UserDataSource dataSource, AppDatabase database) {
        this.mDataSource = dataSource;
        this.mDatabase = database;
    }

    public void login(String account, String password, AuthProviderListener<ArgAuthorization> providerListener) {
        // The third argument is always an empty string from this entry point, and the listener
        // receives the SDK's ArgAuthorization result with no ViewState wrapping.
        mDataSource.login(account, password, "", providerListener);
    }

    public void sendRegisterAuthCode(String areaCode, String account, OnViewStateCallback<Object> callback) {
        // createCallback comes from the base class; the one-line forwarding methods below all rely
        // on it to adapt the caller's ViewState callback.
        mDataSource.sendRegisterAuthCode(areaCode, account, createCallback(callback));
    }

    public void register(String authCode, String areaCode, String account, OnViewStateCallback<Object> callback) {
        // A new provider and a new WCloudRegisterManager are built on every call, bypassing
        // mDataSource, so substituting the data source does not affect registration.
        ArgPhoneRegisterProvider argPhoneRegisterProvider = new ArgPhoneRegisterProvider();
        // The manager takes account, authCode, areaCode in that order, while this method receives
        // authCode, areaCode, account; keep this reordering correct if either signature changes.
        new WCloudRegisterManager().registerNewer(account, authCode, areaCode, argPhoneRegisterProvider, createCallback(callback));
    }

    public void sendDeleteAccountCode(String areaCode, String account, OnViewStateCallback<Object> callback) {
        mDataSource.sendDeleteAccountCode(areaCode, account, createCallback(callback));
    }

    public void sendResetCode(String areaCode, String account, OnViewStateCallback<Object> callback) {
        mDataSource.sendResetCode(areaCode, account, createCallback(callback));
    }

    public void passwordResetByAuthCode(String account, String authCode, String newPassword, OnViewStateCallback<Object> callback) {
        mDataSource.passwordResetByAuthCode(account, authCode, newPassword, createCallback(callback));
    }

    public void passwordResetByOldPassword(String account, String oldPassword, String newPassword, OnViewStateCallback<Object> callback) {
        // Maps onto the data source's passwordReset, which takes the old password instead of an
        // auth code.
        mDataSource.passwordReset(account, oldPassword, newPassword, createCallback(callback));
    }

    public void logout(OnViewStateCallback<Object> callback) {
        mDataSource.logout(new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // The device table is cleared only on a successful logout and before the caller is
                // told, so code reacting to the success already sees it empty; on failure the
                // stored devices remain.
                mDatabase.deviceDao().clear();
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /**
     * Check whether the current account meets the conditions for deleting the account
     */
    public void deleteAccountCheck(OnViewStateCallback<Object> callback) {
        // Only reports the server's answer; no local state changes whatever the outcome.
        mDataSource.deleteAccountCheck(new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void deleteAccount(String authCode, OnViewStateCallback<Object> callback) {
        // Local data is left untouched even on success; of the account operations here, only
        // logout clears stored devices.
        mDataSource.deleteAccount(authCode, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void fetchUserProfile(AuthProviderListener<ArgUser> providerListener) {
        mDataSource.fetchUserProfile(providerListener);
    }

    public LiveData<UserDetail> queryUserInfo(String account) {
        // Reads from the local database rather than the server, so it reflects only what has been
        // stored for that account.
        return mDatabase.userDao().queryUserInfo(account);
    }

    public void updateUserNickName(String nickName, AuthProviderListener<ArgUser> providerListener) {
        mDataSource.updateUserNickName(nickName, providerListener);
    }

    public void updateUserAvatar(String avatarPath, AuthProviderListener<ArgUser> providerListener) {
        mDataSource.updateUserAvatar(avatarPath, providerListener);
    }

    /**
     * Query my shared and accepted devices
     */
    public void fetchMyShareAndAcceptDevices(WCloudHttpCallback<WCloudUserShareAndAcceptPlus> httpCallback) {
        mDataSource.fetchMyShareAndAcceptDevices(httpCallback);
    }

    public void deleteShareUser(MemberDetail detail, OnViewStateCallback<Object> callback) {
        // The server receives only the username and house id; the full MemberDetail is kept in the
        // closure for the local delete.
        mDataSource.deleteShareUser(detail.getUsername(), detail.getHouseId(), new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // The member row is removed only after the server confirms, so a failed request
                // leaves the local list as it was.
                mDatabase.memberDao().delete(detail);
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void deleteShareDevice(String deviceId, String houseId, OnViewStateCallback<Object> callback) {
        // Unlike deleteShareUser, no local row is removed on success.
        mDataSource.deleteShareDevice(deviceId, houseId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void shareDevice(String deviceId, String account, OnViewStateCallback<Object> callback) {
        mDataSource.shareDevice(deviceId, account, createCallback(callback));
    }

    /**
     * houseId is an int here, while deleteShareDevice and deleteShareDeviceGroup take the house id
     * as a String; convert explicitly when passing values between them.
     */
    public void shareHouse(int houseId, String account, OnViewStateCallback<Object> callback) {
        mDataSource.shareHouse(houseId, account, createCallback(callback));
    }

    public void shareRoom(int roomId, String account, OnViewStateCallback<Object> callback) {
        mDataSource.shareRoom(roomId, account, createCallback(callback));
    }

    public void updateShareMemberNickName(MemberDetail detail, String nickName, OnViewStateCallback<Object> callback) {
        // The data source receives the original detail, which still holds the old nickname at this
        // point.
        mDataSource.updateShareMemberNickName(detail, nickName, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // The caller's MemberDetail is changed in place before the database update, so any
                // code holding a reference sees the new nickname; on failure the object is left
                // unchanged.
                detail.setShareNickName(nickName);
                mDatabase.memberDao().update(detail);
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    public void authCodeVerify4Register(String areaCode, String authCode, OnViewStateCallback<Object> callback) {
        mDataSource.authCodeVerify4Register(areaCode, authCode, createCallback(callback));
    }

    public void authCodeVerify4Password(String areaCode, String authCode, OnViewStateCallback<Object> callback) {
        mDataSource.authCodeVerify4Password(areaCode, authCode, createCallback(callback));
    }

    public void deleteShareDeviceGroup(String houseId, String accountId, OnViewStateCallback<Object> callback) {
        mDataSource.deleteShareDeviceGroup(houseId, accountId, createCallback(callback));
    }

    public void fetchMessageCenterTaskList(Map<String, Object> json, OnViewStateCallback<WCloudTaskLogList> callback) {
        // The caller's OnViewStateCallback goes straight to the data source without
        // createCallback, so any ViewState the caller receives is built there.
        mDataSource.fetchMessageCenterTaskList(json, callback);
    }

    public void fetchMessageCenterPushSwitchStatus(Map<String, Object> json, OnViewStateCallback<WCloudPushSwitchStatus> callback) {
        mDataSource.fetchMessageCenterPushSwitchStatus(json, callback);
    }

    public void pushControl(Map<String, Object> json, OnViewStateCallback<WCloudPushSwitchStatus.ControlListBean> callback) {
        // Unlike the two message-center queries above, this call goes through createCallback, and
        // the callback's result type is ControlListBean.
        mDataSource.pushControl(json, createCallback(callback));
    }
}
