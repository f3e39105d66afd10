/*
 * Carries out each UserDataSource call with the SDK. One ArgBaseAuthProvider field serves the
 * account-deletion, sign-out and profile calls. Login, registration, password reset, sharing and
 * user-share calls build a new SDK object per request, and message-center calls go to
 * WCloudMessageManager.sharedInstance(). Most callbacks pass straight through; the two
 * message-center fetches are wrapped by viewStateCallback into ViewState reports. Several methods
 * reorder arguments to match the SDK's signatures.
 */
package com.lanmenex.smartlife.data.repository.user.source;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.sdk.ArgLoginManager;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.WCloudRegisterManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.login.ArgBaseAuthProvider;
import com.lanmenex.smartlife.sdk.login.ArgPhoneAuthProvider;
import com.lanmenex.smartlife.sdk.message.WCloudMessageManager;
import com.lanmenex.smartlife.sdk.message.entity.WCloudPushSwitchStatus;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.register.ArgPhoneRegisterProvider;
import com.lanmenex.smartlife.sdk.resetpassword.ArgPhoneResetPasswordProvider;
import com.lanmenex.smartlife.sdk.share.WCloudShareManager;
import com.lanmenex.smartlife.sdk.user.WCloudUserManager;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareAndAcceptPlus;

import java.util.Map;

/**
 * Phone-account implementation over the SDK. Logging in goes through ArgLoginManager, which
 * makes the authorization the session's, so later requests carry its token.
 */
public class UserDataSourceImpl implements UserDataSource {

    /**
     * Created with the instance and reused by each method that calls it, so those calls share
     * whatever state the provider holds.
     */
    private final ArgBaseAuthProvider mAuthProvider = new ArgBaseAuthProvider();

    @Override
    public void login(String account, String password, String smsCode, AuthProviderListener<ArgAuthorization> listener) {
        // The phone auth provider is built for each login from the three inputs; the listener gets
        // the ArgAuthorization result.
        new ArgLoginManager().login(new ArgPhoneAuthProvider(account, password, smsCode), listener);
    }

    @Override
    public void sendRegisterAuthCode(String account, String nationCode, WCloudHttpCallback<Object> callback) {
        // A new ArgPhoneRegisterProvider goes with each request, alongside the account and nation
        // code.
        new WCloudRegisterManager().fetchRegisterCode(account, nationCode, new ArgPhoneRegisterProvider(), callback);
    }

    @Override
    public void sendDeleteAccountCode(String account, String nationCode, WCloudHttpCallback<Object> callback) {
        mAuthProvider.deleteAccountAuthCode(account, nationCode, callback);
    }

    @Override
    public void sendResetCode(String account, String nationCode, WCloudHttpCallback<Object> callback) {
        new ArgPhoneResetPasswordProvider().fetchResetCode(account, nationCode, callback);
    }

    @Override
    public void passwordResetByAuthCode(String account, String authCode, String newPassword, WCloudHttpCallback<Object> callback) {
        // The SDK takes the new password before the auth code, the reverse of this interface's
        // order.
        new ArgPhoneResetPasswordProvider().passwordResetByAuthcode(account, newPassword, authCode, callback);
    }

    @Override
    public void passwordReset(String account, String oldPassword, String newPassword, WCloudHttpCallback<Object> callback) {
        // Order matches here: account, old password, new password.
        new ArgPhoneResetPasswordProvider().passwordReset(account, oldPassword, newPassword, callback);
    }

    @Override
    public void logout(WCloudHttpCallback<Object> callback) {
        mAuthProvider.signOut(callback);
    }

    @Override
    public void deleteAccountCheck(WCloudHttpCallback<Object> callback) {
        mAuthProvider.deleteAccountCheck(callback);
    }

    @Override
    public void deleteAccount(String authCode, WCloudHttpCallback<Object> callback) {
        mAuthProvider.deleteAccount(authCode, callback);
    }

    @Override
    public void fetchUserProfile(AuthProviderListener<ArgUser> listener) {
        mAuthProvider.fetchUserProfile(listener);
    }

    @Override
    public void updateUserNickName(String nickName, AuthProviderListener<ArgUser> listener) {
        mAuthProvider.updateUserNickName(nickName, listener);
    }

    @Override
    public void updateUserAvatar(String avatarPath, AuthProviderListener<ArgUser> listener) {
        mAuthProvider.updateUserAvatar(avatarPath, listener);
    }

    @Override
    public void fetchMyShareAndAcceptDevices(WCloudHttpCallback<WCloudUserShareAndAcceptPlus> callback) {
        new WCloudUserManager().fetchMyShareAndAcceptDevices(callback);
    }

    @Override
    public void deleteShareUser(String username, int houseId, WCloudHttpCallback<Object> callback) {
        // houseId stays an int here, unlike the house data source, which turns ids into strings.
        new WCloudUserManager().deleteShareUser(username, houseId, callback);
    }

    @Override
    public void deleteShareDevice(String deviceId, String username, WCloudHttpCallback<Object> callback) {
        // The SDK takes the username first, then the device id, swapped from this method's
        // parameters.
        new WCloudUserManager().deleteShareDevice(username, deviceId, callback);
    }

    @Override
    public void shareDevice(String deviceId, String account, WCloudHttpCallback<Object> callback) {
        new WCloudShareManager().shareDevice(deviceId, account, callback);
    }

    @Override
    public void shareHouse(int houseId, String account, WCloudHttpCallback<Object> callback) {
        // shareHouse and shareRoom pass their int ids unchanged.
        new WCloudShareManager().shareHouse(houseId, account, callback);
    }

    @Override
    public void shareRoom(int roomId, String account, WCloudHttpCallback<Object> callback) {
        new WCloudShareManager().shareRoom(roomId, account, callback);
    }

    @Override
    public void updateShareMemberNickName(MemberDetail member, String nickName, WCloudHttpCallback<Object> callback) {
        // The SDK call gets the new nickname first, then the member's username and house id read
        // from the MemberDetail; a null member throws before any request is made.
        new WCloudShareManager().updateShareMemberNickName(nickName, member.getUsername(), member.getHouseId(), callback);
    }

    @Override
    public void authCodeVerify4Register(String account, String authCode, WCloudHttpCallback<Object> callback) {
        // authCode goes before account in the SDK call; authCodeVerify4Password below swaps them
        // the same way.
        new WCloudRegisterManager().authCodeVerify4Register(authCode, account, callback);
    }

    @Override
    public void authCodeVerify4Password(String account, String authCode, WCloudHttpCallback<Object> callback) {
        new WCloudRegisterManager().authCodeVerify4Password(authCode, account, callback);
    }

    @Override
    public void deleteShareDeviceGroup(String groupId, String username, WCloudHttpCallback<Object> callback) {
        // groupId is parsed with Integer.parseInt, so "42" becomes 42. A null or non-numeric id
        // throws NumberFormatException at once and the callback is never called. The username goes
        // first in the SDK call.
        new WCloudUserManager().deleteShareDeviceGroup(username, Integer.parseInt(groupId), callback);
    }

    @Override
    public void fetchMessageCenterTaskList(Map<String, Object> params, OnViewStateCallback<WCloudTaskLogList> callback) {
        // The SDK gets an adapter that reports ViewState, so the caller never handles a raw
        // WCloudHttpCallback.
        WCloudMessageManager.sharedInstance().fetchMessageCenterTaskList(params, viewStateCallback(callback));
    }

    @Override
    public void fetchMessageCenterPushSwitchStatus(Map<String, Object> params, OnViewStateCallback<WCloudPushSwitchStatus> callback) {
        WCloudMessageManager.sharedInstance().fetchMessageCenterPushSwitchStatus(params, viewStateCallback(callback));
    }

    @Override
    public void pushControl(Map<String, Object> params, WCloudHttpCallback<WCloudPushSwitchStatus.ControlListBean> callback) {
        // No wrapping here: the caller's callback gets the SDK result directly.
        WCloudMessageManager.sharedInstance().pushControl(params, callback);
    }

    /**
     * Builds a fresh adapter for one request: success becomes ViewState.ofSuccess with the data
     * unchanged, and failure becomes ViewState.ofError with the error's code and message. Because
     * it is static and generic, both message-center fetches share it whatever their result type.
     */
    private static <T> WCloudHttpCallback<T> viewStateCallback(OnViewStateCallback<T> callback) {
        return new WCloudHttpCallback<T>() {
            @Override
            public void argHttpSuccessCallback(T data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        };
    }
}
