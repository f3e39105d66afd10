package com.lanmenex.smartlife.sdk.device.entity.timer;

/**
 * A device schedule. No field of it is read by the app.
 */
public class ArgScheduleDetail {
}
