package com.lanmenex.smartlife.sdk.message.entity;

/**
 * A pushed device message. No field of it is read by the app.
 */
public class ArgPushDeviceMessage {
}
