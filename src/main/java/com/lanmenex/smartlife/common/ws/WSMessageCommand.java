/*
 * Integer codes for the command field of push messages, paired into an acting-user code and a
 * notify-others code that is one higher. The leading digits group them by subject: 32 for house,
 * 33 for room, 34 for user, 35 for device and 36 for group. The next digit picks the action. None
 * of these codes is among those that WSMessageCallback special-cases, so each one reaches
 * WSMessageHandleModel.
 */
package com.lanmenex.smartlife.common.ws;

public class WSMessageCommand {

    /**
     * 设备创建
     */
    public static final int DEVICE_CREATE_NOTIFY_CURRENT_USER = 350010;
    /**
     * Device creation has a third code, 350012, besides the usual pair.
     */
    public static final int DEVICE_CREATE_NOTIFY_OTHER_USER = 350011;
    public static final int DEVICE_CREATE_NOTIFY_ORIGINAL_USER = 350012;
    /**
     * 设备删除
     */
    public static final int DEVICE_DELETE_NOTIFY_CURRENT_USER = 350020;
    /**
     * Deletion, modify and address-change pairs follow the same pattern: the xx0 code is for the
     * acting user and the xx1 code is for everyone else.
     */
    public static final int DEVICE_DELETE_NOTIFY_OTHER_USER = 350021;
    /**
     * 设备修改（通知拥有者和共享用户）
     */
    public static final int DEVICE_MODIFY_NOTIFY_CURRENT_USER = 350030;
    public static final int DEVICE_MODIFY_NOTIFY_OTHER_USER = 350031;
    /**
     * 设备分享
     */
    public static final int DEVICE_SHARE_NOTIFY_OWNER = 350050;//	01	拥有者触发动作
    public static final int DEVICE_SHARE_NOTIFY_OTHER_USER = 350051;//	02	通知被共享人
    /**
     * 取消共享设备
     */
    public static final int DEVICE_SHARE_REMOVE_NOTIFY_OWNER = 350060;//	01	共享用户触发自己取消共享
    /**
     * Here the shared user starts the action, so the xx0 code goes to the shared user and not to
     * the owner.
     */
    public static final int DEVICE_SHARE_REMOVE_NOTIFY_SHARED_USER = 350061;//	02	通知拥有者
    /**
     * 设备位置变化通知
     */
    public static final int DEVICE_ADDRESS_MODIFY_NOTIFY_CURRENT_USER = 350040;//	01	拥有者触发动作
    public static final int DEVICE_ADDRESS_MODIFY_NOTIFY_OTHER_USER = 350041;//	02	通知被共享人
    /**
     * 用户信息修改
     */
    public static final int USER_INFO_MODIFY_NOTIFY_CURRENT_USER = 340010;
    /**
     * 用户密码修改
     */
    public static final int USER_PWD_MODIFY_NOTIFY_CURRENT_USER = 340020;
    /**
     * 房屋创建
     */
    public static final int HOUSE_CREATE = 320010;
    /**
     * 房屋删除
     */
    public static final int HOUSE_DELETE_NOTIFY_CURRENT_USER = 320030;
    /**
     * House creation has a single code and no notify-others pair.
     */
    public static final int HOUSE_DELETE_NOTIFY_OTHER_USER = 320031;
    /**
     * 房屋信息修改通知（通知拥有者和共享用户）
     */
    public static final int HOUSE_MODIFY_NOTIFY_CURRENT_USER = 320020;
    public static final int HOUSE_MODIFY_NOTIFY_OTHER_USER = 320021;
    /**
     * 房屋分享
     */
    public static final int HOUSE_SHARE_NOTIFY_CURRENT_USER = 320040;//01	拥有者触发动作
    public static final int HOUSE_SHARE_NOTIFY_RECEIVER = 320041;//		02	通知被共享人
    /**
     * 取消共享房屋
     */
    public static final int HOUSE_SHARE_REMOVE_NOTIFY_CURRENT_USER = 320050;//01	共享用户触发动作
    /**
     * As with devices, removing a share is started by the shared user, and the xx1 code tells the
     * owner.
     */
    public static final int HOUSE_SHARE_REMOVE_NOTIFY_SHARED_USER = 320051;//	02	通知拥有者
    /**
     * 继承共享房屋
     */
    public static final int HOUSE_SHARED_USER_DELETE_NOTIFY_CURRENT_USER = 320060;//	01	共享用户触发动作（继承）
    /**
     * The xx0 code goes to the shared user who triggers the action, and the xx1 code informs the
     * house owner.
     */
    public static final int HOUSE_SHARED_USER_DELETE_NOTIFY_OWNER_USER = 320061;//	02	通知拥有者
    /**
     * 房间创建
     */
    public static final int ROOM_CREATE_NOTIFY_CURRENT_USER = 330010;
    public static final int ROOM_CREATE_NOTIFY_OTHER_USER = 330011;
    /**
     * 房间删除
     */
    public static final int ROOM_DELETE_NOTIFY_CURRENT_USER = 330030;
    public static final int ROOM_DELETE_NOTIFY_OTHER_USER = 330031;
    /**
     * 房间信息修改通知（通知拥有者和共享用户）
     */
    public static final int ROOM_MODIFY_NOTIFY_CURRENT_USER = 330020;
    public static final int ROOM_MODIFY_NOTIFY_OTHER_USER = 330021;
    /**
     * 群组创建
     */
    public static final int GROUP_CREATE_NOTIFY_CURRENT_USER = 360010;
    /**
     * 群组信息修改通知（通知拥有者和共享用户）
     */
    public static final int GROUP_MODIFY_NOTIFY_CURRENT_USER = 360020;
    /**
     * Group creation has only the current-user code, and the pairs start with modify.
     */
    public static final int GROUP_MODIFY_NOTIFY_OTHER_USER = 360021;
    /**
     * 群组删除
     */
    public static final int GROUP_DELETE_NOTIFY_CURRENT_USER = 360030;
    public static final int GROUP_DELETE_NOTIFY_OTHER_USER = 360031;
    /**
     * 群组下设备修改变化
     */
    public static final int GROUP_DEVICE_LIST_MODIFY_NOTIFY_CURRENT_USER = 360040;
    /**
     * Covers changes to the group's device list. Devices leaving the group use a separate 36005x
     * pair.
     */
    public static final int GROUP_DEVICE_LIST_MODIFY_NOTIFY_OTHER_USER = 360041;
    /**
     * 设备离开群组
     */
    public static final int GROUP_DEVICE_QUIT_NOTIFY_CURRENT_USER = 360050;//	01	设备所有者触发动作
    /**
     * The device owner triggers the xx0 code, and the xx1 code notifies the group owner and its
     * shared users.
     */
    public static final int GROUP_DEVICE_QUIT_NOTIFY_OTHER_USER = 360051;//	02	通知群组拥有者和共享用户
    /**
     * 群组分享
     */
    public static final int GROUP_SHARE_NOTIFY_CURRENT_USER = 360060;//	01	拥有者触发动作
    public static final int GROUP_SHARE_NOTIFY_SHARED_USER = 360061;//		02	通知被共享人
    /**
     * 取消共享群组
     */
    public static final int GROUP_SHARE_REMOVE_NOTIFY_CURRENT_USER = 360070;//	01	共享用户触发动作（取消共享）
    /**
     * Share removal in groups is also started by the shared user, and the xx1 code goes to the
     * owner.
     */
    public static final int GROUP_SHARE_REMOVE_NOTIFY_SHARED_USER = 360071;//	02	通知拥有者
}
