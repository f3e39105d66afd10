package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A gateway and its nodes. No field of it is read by the app.
 */
public class ArgGateWayDetail {
}
