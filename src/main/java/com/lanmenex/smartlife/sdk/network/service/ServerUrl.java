/*
 * Constant endpoint paths for the cloud API, grouped by feature. Class-level constants cover the
 * oem_app and v1 routes, and nested interfaces hold per-area sets. Braced segments such as {id},
 * {device_id} or {product_key} are placeholders for values substituted per request.
 * ArgCustomRespInterceptor also matches USER_LOGIN, USER_TOKEN_REFRESH and USER_GET_OSS_TOKEN as
 * substrings of the full URL, so editing them changes which calls skip token renewal or get the
 * OSS-style error body.
 */
package com.lanmenex.smartlife.sdk.network.service;

public class ServerUrl {
    /**
     * Email account routes live under the oem_app prefix.
     */
    public static final String LOGIN_EMAIL = "/api/oem_app/user/email/login";
    public static final String REGISTER_EMAIL = "/api/oem_app/user/register_email";
    public static final String AUTH_CODE_REGISTER_EMAIL = "/api/oem_app/user/email/get_registe_auth_code";
    public static final String CHANGE_PWD_EMAIL = "/api/oem_app/user/email/change_password";

    /**
     * Matched by substring, so any URL containing this path skips token renewal in
     * ArgCustomRespInterceptor.
     */
    public static final String USER_LOGIN = "/api/v1/user/login";
    public static final String USER_LOGIN_OUT = "/api/v1/user/logout";
    public static final String USER_GET_REGISTER_AUTH_CODE = "/api/v1/user/auth_code";
    public static final String AUTH_CODE_VERIFY = "/api/v1/user/auth_code/verify";
    public static final String USER_REGISTER = "/api/v1/user/registered";
    public static final String USER_MODIFY_USER_INFO = "/api/v1/user/reset_password";
    public static final String USER_GET_USER_INFO = "/api/v1/user/get";
    public static final String USER_DELETE_CHECK = "/api/v1/user/check";
    public static final String USER_DELETE = "/api/v1/user/delete";

    public static final String USER_MY_SHARE_AND_ACCEPT_DEVICES = "/api/v1/share/device";
    public static final String USER_DELETE_SHARE_USER = "/api/v1/share/user";
    public static final String USER_MODIFY_USER = "/api/v1/user/modify";
    public static final String USER_MSG_LIST = "/api/v1/even/list";
    /**
     * ArgCustomRespInterceptor gives this endpoint a StatusCode key instead of code in its
     * synthesized 1003 reply.
     */
    public static final String USER_GET_OSS_TOKEN = "/api/v1/oss/get_oss_token";
    /**
     * BaseInterceptor also writes this path out literally and compares it exactly with the URL
     * path to decide when to send the refresh token. Changing it here alone would break that
     * match.
     */
    public static final String USER_TOKEN_REFRESH = "/api/v1/user/refresh_token";

    public static final String PRODUCT_PROPERTY_LIST = "/api/oem_app/product/property/list";

    public static final String DEVICE_DELETE = "/api/oem_app/device/delete";
    public static final String DEVICE_INFO_EDIT = "/api/oem_app/device/update";
    public static final String DEVICE_CREATE = "/api/oem_app/show/device/create";
    public static final String DEVICE_BIND = "/api/oem_app/show/device/bind";
    /**
     * This is the only v2 route in this class, under the gateway prefix.
     */
    public static final String DEVICE_CREATE_SINGLE_DEVICE = "/api/v2/gateway/device/create_single_device";
    public static final String DEVICE_FREQ_USED_LIST = "/api/oem_app/show/frequentlyUsedDevice/list";
    public static final String DEVICE_FREQUENTLY_USED_ADD = "/api/v1/frequentlyUsedDevice/add";
    public static final String DEVICE_FREQUENTLY_USED_DEVICE_DELETE = "/api/v1/frequentlyUsedDevice/delete";
    public static final String DEVICE_FREQUENTLY_USED_DEVICE_SORT_MODIFY = "/api/v1/frequentlyUsedDevice/modify";
    /**
     * Same path as ROOM_CUSTOM_SORT, so device and room sorting go to one endpoint.
     */
    public static final String DEVICE_CUSTOM_SORT_MODIFY = "/api/app/custom/sort";
    public static final String DEVICE_GATEWAY_CREATE_DEVICE_LIST = "/api/oem_app/device/gateway_create_device/list";
    public static final String DEVICE_GATEWAY_CREATE = "/api/oem_app/gateway/create";
    public static final String DEVICE_GATEWAY_NODE_DETAIL = "/api/oem_app/device/list";
    public static final String DEVICE_USER_BIND = "/api/oem_app/device/user/bind";
    public static final String DEVICE_PROPERTY_LOG_COMBINE = "/api/v1/history_log/device_property_log_combine";
    public static final String DEVICE_TEMP_HUM_PROPERTY_LOG = "/api/v1/show/device_property_log_split";
    public static final String DEVICE_ORDER_SEND = "/api/oem_app/device/order/send";
    public static final String CHECK_DEVICE_UPGRADE_LIST = "/api/oem_app/ota/check_upgrade_list";
    public static final String CONFIRM_DEVICE_UPGRADE = "/api/oem_app/ota/confirm";
    public static final String CHECK_DEVICE_UPGRADE_PROGRESS = "/api/oem_app/ota/check_upgrade_progress";
    public static final String DEVICE_SDS_BIND_SERVICE = "/api/v1/sds/bindingService";
    public static final String DEVICE_GET_STATUS = "/api/v1/sds/get_device_status";

    /**
     * HOUSE_LIST and HOUSE_CREATE share one path, as do HOUSE_EDIT and HOUSE_DELETE, and
     * ROOM_MODIFY and ROOM_DELETE; the paths alone do not tell these operations apart.
     */
    public static final String HOUSE_LIST = "/api/v1/house";
    /**
     * Same string as ROOM_CREATE and Room.ROOM.
     */
    public static final String HOUSE_GET_INFO = "/api/v1/house/{id}/room";
    public static final String ROOM_CUSTOM_SORT = "/api/app/custom/sort";
    public static final String HOUSE_CREATE = "/api/v1/house";
    public static final String ROOM_CREATE = "/api/v1/house/{id}/room";
    public static final String HOUSE_EDIT = "/api/v1/house/{id}";
    public static final String ROOM_MODIFY = "/api/v1/room/{id}";
    public static final String HOUSE_DELETE = "/api/v1/house/{id}";
    public static final String ROOM_DELETE = "/api/v1/room/{id}";
    public static final String HOUSE_INIT = "/api/oem_app/house/init";

    /**
     * Same path as Device.DEVICE_SHARE.
     */
    public static final String HOUSE_USER_ADD = "/api/v1/share";
    public static final String HOUSE_USER_DELETE = "/api/oem_app/house/user/delete";

    public static final String PRODUCT_RN_DOWNLOAD = "/api/v1/oem_app/rn/download";

    public static final String SCENE_CREATE = "/api/oem_app/scene/create";
    public static final String SCENE_DELETE = "/api/oem_app/scene/delete";
    public static final String SCENE_UPDATE = "/api/oem_app/scene/update";
    public static final String SCENE_DETAIL = "/api/oem_app/scene/detail";
    public static final String SCENE_EXECUTE = "/api/oem_app/scene/execute";
    public static final String SCENE_LIST = "/api/oem_app/scene/list";

    public static final String TIMER_ADD = "/api/oem_app/device/timer/add";
    public static final String TIMER_DELETE = "/api/oem_app/device/timer/delete";
    public static final String TIMER_MODIFY = "/api/oem_app/device/timer/modify";
    public static final String TIMER_LIST = "/api/oem_app/device/timer/list";
    public static final String SET_TIME_ZONE = "/api/oem_app/device/timer/time_zone/update";

    /**
     * These two paths, like several in the nested interfaces, have no leading slash. Keep each
     * exactly as written, since how a path joins the base URL can depend on that slash.
     */
    public static final String MESSAGE_PUSH_Detail = "api/v1/messagePush/device/message_list";
    public static final String MESSAGE_PUSH_LIST = "api/v1/messagePush/list";

    /**
     * Message-center routes start with /message_center rather than /api.
     */
    public static final String USER_MESSAGE_CENTER_PUSH_SWITCH_STATUS = "/message_center/api/v1/app/msg_task/push/control/list";
    public static final String USER_MESSAGE_CENTER_PUSH_CONTROL = "/message_center/api/v1/app/msg_task/push/control";
    public static final String USER_MESSAGE_CENTER_TASK = "/message_center/api/v1/app/msg_task/task/log/list";

    /**
     * PRODUCT_GUIDE and PRODUCT_SPEC name their placeholder {productKey}, while the others use
     * {product_key}, so the substituted name must match each string.
     */
    public interface Product {
        String PRODUCT_CATEGORY_LIST = "api/v1/product";
        String PRODUCT_KEY_INFO = "/api/v1/product/{product_key}/icon";
        String DEVICE_GROUP_PRODUCT = "api/v1/product/{product_key}/products";
        String PRODUCT_FEATURES = "/api/v1/product/{product_key}/scene_config";
        String PRODUCT_GUIDE = "/api/v1/product/{productKey}/guide";
        String PRODUCT_SPEC = "/api/v1/product/{productKey}/spec";
    }

    public interface Room {
        String ROOM = "/api/v1/house/{id}/room";

        String ROOM_ORDER = "/api/v1/order/room";
    }

    public interface Device {
        String DEVICE = "/api/v1/device";
        String DEVICE_UNBIND = "/api/v1/device/{device_id}";
        String DEVICE_SHARE_CODE = "/api/v1/share/code";
        String DEVICE_SHARE_BY_CODE = "/api/v1/share/code/{code}";
        String DEVICE_SHARE = "/api/v1/share";
        /**
         * Unlike most Device paths, this one has no leading slash and sits under message_center.
         */
        String DEVICE_PROPERTY_STATUS = "message_center/api/v1/app/shadow/devices";

        String DEVICE_HOUSE_ROOM = "/api/v1/device/location";
        String DEVICE_COMMANDS = "/api/v1/device/commands";

        String DEVICE_PARING_TOKEN = "/api/v1/device/paring/token";
        String DEVICE_GROUP = "/api/v1/device_group";
        /**
         * Two placeholders, {group_id} and {device_id}, both need values.
         */
        String DEVICE_EXIT_GROUP = "/api/v1/device_group/{group_id}/device/{device_id}";
        String DEVICE_IN_GROUP = "/api/v1/device/group/{device_id}";

        /**
         * Same route as DEVICE_INFO, but that constant names its placeholder {id} instead of
         * {device_id}.
         */
        String DEVICE_BASIC_INFO = "/api/v1/device/info/{device_id}";

        String DEVICE_CAMERA_CLOUD_BACK_INFO = "/api/v1/video_list";
        String DEVICE_CAMERA_WARN_INFO = "/api/v1/even/list/{device_id}";
        String DEVICE_CAMERA_WARN_DAILY_NUM = "/api/v1/even/daily/{device_id}";

        String RN_PANEL_UI = "/api/v1/rn";
        String DEVICE_STATUS = "/api/v1/device/status/{device_id}";
        String DEVICE_GROUP_INFO = "/api/v1/device_group/{group_id}";

        String DEVICE_GROUP_COMMANDS = "/api/v1/device_group/{group_id}/commands";

        String DEVICE_GROUP_DEVICE = "/api/v1/device_group/{group_id}/device";
        String DEVICE_CLOUD_OPEN = "/api/v1/video_test_for/open";
        String DEVICE_CLOUD_STATUS = "/api/v1/cloud/status/{device_id}";
        String DEVICE_INFO = "/api/v1/device/info/{id}";
        String DEVICE_MODIFY_SHARE_USER_NICKNAME = "/api/v1/share/nickname";
        String DEVICE_BLE_MESH_FILE_UPLOAD = "/api/v1/device/mesh_json/upload";
        String DEVICE_BLE_MESH_FILE_DOWNLOAD = "/api/v1/device/mesh_json/download";
        String DEVICE_CHECK_IN_CLOUD = "/api/v1/device/paring/token/{token}";
        /**
         * Also written without a leading slash.
         */
        String DEVICE_VIRTUAL_ADD = "api/v1/device/add_virtual_device/share_code";
        /**
         * Differs from the class-level DEVICE_BIND, which points at the oem_app show route.
         */
        String DEVICE_BIND = "/api/v1/device/bind";
    }

    public interface MobileAPP {
        String MOBILE_APP = "/api/v1/mobile_app";

        String VOICE_SKILL_LIST = "/api/v1/config_map";
    }

    /**
     * FETCH_TIMER_LIST is TIMER followed by a device id segment.
     */
    public interface MsgCenter {
        String TIMER = "/message_center/api/v1/app/thing_time";
        String FETCH_TIMER_LIST = "/message_center/api/v1/app/thing_time/{device_id}";
    }

    /**
     * These v1 scene routes are separate from the oem_app SCENE_* constants above. The {id} paths
     * differ only in their trailing action segment.
     */
    public interface SCENE {
        String SCENE = "/api/v1/scene";
        String SCENE_MODIFY = "/api/v1/scene/{id}";
        String SCENE_MANUAL_EXECUTE = "/api/v1/scene/{id}/start";
        String SCENE_ENABLE_MODIFY = "/api/v1/scene/{id}/enable";
    }
}
