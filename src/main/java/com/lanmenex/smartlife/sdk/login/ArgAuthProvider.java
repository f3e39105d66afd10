/*
 * Describes, per login type, the account operations the SDK needs: authenticate, sign out, profile
 * changes, token refresh, OSS upload credentials and deleting the account. Every method returns
 * void and delivers its result through the listener or callback it is given. Account deletion is
 * split into a check, a request for an auth code sent to a username and nation code, and the
 * deletion itself with that code.
 */
package com.lanmenex.smartlife.sdk.login;

import com.lanmenex.smartlife.sdk.ArgLoginManager;
import com.lanmenex.smartlife.sdk.ArgUser;
import com.lanmenex.smartlife.sdk.network.callback.AuthProviderListener;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

/**
 * An account login type and the account calls made with it.
 */
public interface ArgAuthProvider {
    /**
     * The manager is passed in so that an implementation can work with the login manager; the new
     * ArgAuthorization arrives through the listener.
     */
    void authenticate(ArgLoginManager manager, AuthProviderListener<ArgAuthorization> listener);

    void signOut(WCloudHttpCallback<Object> callback);

    void deleteAccountCheck(WCloudHttpCallback<Object> callback);

    void deleteAccountAuthCode(String username, String nationCode, WCloudHttpCallback<Object> callback);

    void deleteAccount(String code, WCloudHttpCallback<Object> callback);

    void updateUserNickName(String nickname, AuthProviderListener<ArgUser> listener);

    /**
     * The new avatar is given as a path or URI string, and the updated profile comes back as an
     * ArgUser.
     */
    void updateUserAvatar(String pathUri, AuthProviderListener<ArgUser> listener);

    void fetchUserProfile(AuthProviderListener<ArgUser> listener);

    /**
     * This takes the current authorization, and its refresh token is what the renewal can use.
     */
    void refreshUserToken(ArgAuthorization authorization, AuthProviderListener<ArgAuthorization> listener);

    /**
     * The credentials arrive as an ArgOSSConfig, whose StatusCode must be checked separately.
     */
    void fetchOssToken(WCloudHttpCallback<ArgOSSConfig> callback);
}
