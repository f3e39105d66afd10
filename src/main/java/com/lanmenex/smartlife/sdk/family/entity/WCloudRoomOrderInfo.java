package com.lanmenex.smartlife.sdk.family.entity;

/**
 * A room's place in the house's room order (a request item). No field of it is read by the app.
 */
public class WCloudRoomOrderInfo {
}
