package com.lanmenex.smartlife.sdk.family.entity;

/**
 * A device the user uses often. No field of it is read by the app.
 */
public class ArgFrequentDevice {
}
