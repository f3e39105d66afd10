/*
 * String keys for the shared MMKV store used by AppDataRepository. All values share one store, so
 * keys must stay distinct; house ids are stored under user ids, so a user id equal to one of these
 * keys would collide with it.
 */
package com.lanmenex.smartlife.data.repository.data;

public interface Keys {
    /**
     * 是否已经同意用户协议
     */
    String USER_PROTOCOL_AGREE = "user_protocol";

    /**
     * 用户名
     */
    String USER_NAME = "user_name";
    /**
     * 用户id
     */
    String USER_ID = "user_id";
    /**
     * topicId
     */
    String TOPIC_ID = "topic_id";
    /**
     * 在我的家庭中选择的家庭id
     */
    String HOUSE_ID = "house_id";

    /**
     * key 当前服务器选择的地区id
     */
    String SERVER_LOCATION = "server_location";

    /**
     * 登录后服务器返回的授权信息
     */
    String AUTH_ID = "auth";

    /**
     * 设备固件升级状态进度
     */
    String DEVICE_FIRMWARE_UPGRADE_PROGRESS = "device_firmware_upgrade_progress";

    /**
     * 国家或区域码
     */
    String COUNTRY_REGION = "country_region";

}
