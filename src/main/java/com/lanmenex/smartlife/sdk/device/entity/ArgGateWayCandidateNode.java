package com.lanmenex.smartlife.sdk.device.entity;

/**
 * A sub-device a gateway has found. No field of it is read by the app.
 */
public class ArgGateWayCandidateNode {
}
