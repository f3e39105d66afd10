/*
 * Static accessors for login and app state kept in the SPUtils key-value store under the names in
 * Keys. saveTokenInfo also sets the user id and topic id. The selected house id is stored under
 * the current user id, so each user keeps their own selection and the user id must be saved first.
 */
package com.lanmenex.smartlife.data.repository.data;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;

public class AppDataRepository {

    /**
     * 是否已经同意用户协议
     *
     * @return {@code true} 表示已同意
     */
    public static boolean isAgreeUserProtocol() {
        // Returns false when never saved.
        return SPUtils.get().getBoolean(Keys.USER_PROTOCOL_AGREE, false);
    }

    /**
     * 设置用户同意用户协议
     *
     * @param isAgree {@code true} 用户同意协议，否则反之
     */
    public static void agreeUserProtocol(boolean isAgree) {
        SPUtils.get().putBoolean(Keys.USER_PROTOCOL_AGREE, isAgree);
    }

    /**
     * 获取登录的用户名
     *
     * @return 用户名
     */
    public static String getUserName() {
        return SPUtils.get().getString(Keys.USER_NAME, "");
    }

    /**
     * 保存用户名
     *
     * @param userName 用户名
     */
    public static void saveUserName(String userName) {
        SPUtils.get().putString(Keys.USER_NAME, userName);
    }

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    public static String getUserId() {
        return SPUtils.get().getString(Keys.USER_ID, "");
    }

    /**
     * 保存用户id
     *
     * @param userId 用户id
     */
    public static void saveUserId(String userId) {
        SPUtils.get().putString(Keys.USER_ID, userId);
    }

    /**
     * 获取topicId
     *
     * @return topicId
     */
    public static String getTopicId() {
        return SPUtils.get().getString(Keys.TOPIC_ID, "");
    }

    /**
     * 保存topicId
     *
     * @param topicId topicId
     */
    public static void saveTopicId(String topicId) {
        SPUtils.get().putString(Keys.TOPIC_ID, topicId);
    }

    /**
     * 获取已选择的家庭id
     *
     * @return houseId
     */
    public static int getHouseId() {
        // The key is the stored user id, not Keys.HOUSE_ID. Until a user id is saved, every caller
        // shares the one default key, and 0 is returned when nothing is stored.
        return SPUtils.get().getInt(getUserId(), 0);
    }


    /**
     * 保存选择的家庭的id
     *
     * @param houseId 家庭id
     */
    public static void saveHouseId(int houseId) {
        // Writes under the current user id, so saveUserId or saveTokenInfo must run before this.
        SPUtils.get().putInt(getUserId(), houseId);
    }

    /**
     * 获取当前服务器区域位置
     *
     * @return 服务器区域位置
     */
    public static int getServerLocation() {
        // Returns 0 when never saved.
        return SPUtils.get().getInt(Keys.SERVER_LOCATION, 0);
    }

    /**
     * 保存服务器区域的位置
     *
     * @param location 服务区域的位置
     */
    public static void saveServerLocation(int location) {
        SPUtils.get().putInt(Keys.SERVER_LOCATION, location);
    }

    /**
     * 获取已登录授权信息
     *
     * @return 授权信息
     */
    public static ArgAuthorization getLoggedInAuthorization() {
        // The default is null. TextUtils.isEmpty covers both null and empty text, and a JSON parse
        // failure is logged and treated as not logged in.
        String auth = SPUtils.get().getString(Keys.AUTH_ID, null);
        if (!TextUtils.isEmpty(auth)) {
            try {
                return GsonUtils.fromJson(auth, ArgAuthorization.class);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return null;
    }

    /**
     * 保存服务器返回的auth信息
     *
     * @param authorization 授权信息
     */
    public static void saveTokenInfo(ArgAuthorization authorization) {
        // A null argument stores nothing. The whole object is stored as JSON, which
        // getLoggedInAuthorization parses back.
        if (authorization != null) {
            saveUserId(authorization.getUid());
            saveTopicId(authorization.getId());
            SPUtils.get().putString(Keys.AUTH_ID, GsonUtils.toJson(authorization));
        }
    }

    /**
     * 获取设备升级进度
     *
     * @return 当前进度，未保存时为 -1
     */
    public static int getFirmwareUpgradeProgress() {
        // -1 marks that no progress was ever saved, distinct from a real 0.
        return SPUtils.get().getInt(Keys.DEVICE_FIRMWARE_UPGRADE_PROGRESS, -1);
    }

    /**
     * 保存固件升级进度
     *
     * @param progress 进度
     */
    public static void saveFirmwareUpgradeProgress(int progress) {
        SPUtils.get().putInt(Keys.DEVICE_FIRMWARE_UPGRADE_PROGRESS, progress);
    }

    /**
     * 保存注册账号使用的国家或区域
     *
     * @param countryRegion 国家或区域
     */
    public static void saveCountryRegion(String countryRegion) {
        SPUtils.get().putString(Keys.COUNTRY_REGION, countryRegion);
    }

    /**
     * 获取注册使用的国家或区域的名称
     *
     * @return 地区名称
     */
    public static String getCountryRegion() {
        // Passes no default, so the result is null when never saved.
        return SPUtils.get().getString(Keys.COUNTRY_REGION);
    }

}
