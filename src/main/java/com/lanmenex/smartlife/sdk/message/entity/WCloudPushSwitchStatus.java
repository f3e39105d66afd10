package com.lanmenex.smartlife.sdk.message.entity;

/**
 * The user's message-center push switches. No field of it is read by the app.
 */
public class WCloudPushSwitchStatus {

    /**
     * One push switch, as set by a push control request.
     */
    public static class ControlListBean {
    }
}
