package com.lanmenex.smartlife.common.event;

/**
 * Asks the main screen to check for a newer app version again.
 */
public class CheckUpgradeEvent {
}
