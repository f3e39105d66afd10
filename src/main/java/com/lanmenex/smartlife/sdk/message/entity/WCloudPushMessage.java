package com.lanmenex.smartlife.sdk.message.entity;

/**
 * A page of pushed messages. No field of it is read by the app.
 */
public class WCloudPushMessage {
}
