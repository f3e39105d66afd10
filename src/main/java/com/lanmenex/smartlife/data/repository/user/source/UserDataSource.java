/*
 * Results come back three ways: AuthProviderListener for login and profile calls,
 * WCloudHttpCallback for most requests, and OnViewStateCallback for the two message-center
 * fetches, whose results arrive already wrapped as ViewState.
 */
package com.lanmenex.smartlife.data.repository.user.source;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.sdk.message.entity.WCloudPushSwitchStatus;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareAndAcceptPlus;

import java.util.Map;

/**
 * Account, sharing and message-center calls used by UserRepository.
 */
public interface UserDataSource {
    /**
     * Takes both a password and an SMS code; the implementation hands both to a phone auth
     * provider as given.
     */
    void login(String account, String password, String smsCode, AuthProviderListener<ArgAuthorization> listener);

    /**
     * The three code-sending methods share one shape, account plus nationCode, and differ only in
     * the SDK path each one uses.
     */
    void sendRegisterAuthCode(String account, String nationCode, WCloudHttpCallback<Object> callback);

    void sendDeleteAccountCode(String account, String nationCode, WCloudHttpCallback<Object> callback);

    void sendResetCode(String account, String nationCode, WCloudHttpCallback<Object> callback);

    /**
     * An authCode, not the old password, authorises this reset; passwordReset below takes the old
     * password instead.
     */
    void passwordResetByAuthCode(String account, String authCode, String newPassword, WCloudHttpCallback<Object> callback);

    void passwordReset(String account, String oldPassword, String newPassword, WCloudHttpCallback<Object> callback);

    void logout(WCloudHttpCallback<Object> callback);

    void deleteAccountCheck(WCloudHttpCallback<Object> callback);

    void deleteAccount(String authCode, WCloudHttpCallback<Object> callback);

    void fetchUserProfile(AuthProviderListener<ArgUser> listener);

    void updateUserNickName(String nickName, AuthProviderListener<ArgUser> listener);

    void updateUserAvatar(String avatarPath, AuthProviderListener<ArgUser> listener);

    void fetchMyShareAndAcceptDevices(WCloudHttpCallback<WCloudUserShareAndAcceptPlus> callback);

    /**
     * Shares are removed per user and house here, per device below, and per device group with
     * deleteShareDeviceGroup.
     */
    void deleteShareUser(String username, int houseId, WCloudHttpCallback<Object> callback);

    void deleteShareDevice(String deviceId, String username, WCloudHttpCallback<Object> callback);

    void shareDevice(String deviceId, String account, WCloudHttpCallback<Object> callback);

    void shareHouse(int houseId, String account, WCloudHttpCallback<Object> callback);

    void shareRoom(int roomId, String account, WCloudHttpCallback<Object> callback);

    /**
     * Takes the whole MemberDetail; the implementation reads its username and house id.
     */
    void updateShareMemberNickName(MemberDetail member, String nickName, WCloudHttpCallback<Object> callback);

    void authCodeVerify4Register(String account, String authCode, WCloudHttpCallback<Object> callback);

    void authCodeVerify4Password(String account, String authCode, WCloudHttpCallback<Object> callback);

    /**
     * groupId is a string here but must hold a decimal integer, because the implementation parses
     * it.
     */
    void deleteShareDeviceGroup(String groupId, String username, WCloudHttpCallback<Object> callback);

    void fetchMessageCenterTaskList(Map<String, Object> params, OnViewStateCallback<WCloudTaskLogList> callback);

    void fetchMessageCenterPushSwitchStatus(Map<String, Object> params, OnViewStateCallback<WCloudPushSwitchStatus> callback);

    /**
     * Unlike the two fetches above, this one answers through a plain WCloudHttpCallback carrying
     * the SDK's ControlListBean.
     */
    void pushControl(Map<String, Object> params, WCloudHttpCallback<WCloudPushSwitchStatus.ControlListBean> callback);
}
