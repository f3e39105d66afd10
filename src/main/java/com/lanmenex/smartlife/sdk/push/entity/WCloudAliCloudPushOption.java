package com.lanmenex.smartlife.sdk.push.entity;

/**
 * Options for the push registration. No field of it is set by the app.
 */
public class WCloudAliCloudPushOption {
}
