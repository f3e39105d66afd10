package com.lanmenex.smartlife.common.core.callback;

/**
 * The loading page a screen shows over its content until its first data arrives.
 */
public class LoadingCallback {
}
