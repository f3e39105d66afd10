package com.lanmenex.smartlife.sdk.message.entity;

/**
 * A page of the user's event messages. No field of it is read by the app.
 */
public class WCloudParentPushMessage {
}
