/*
 * Writes info and error lines to the Android log; reassigning the public tagPrefix retags every
 * later line.
 */
package com.lanmenex.smartlife.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, tagged with tagPrefix.
 */
public class LogUtil {
    public static String tagPrefix = "WCloud";

    public static void i(String msg) {
        Log.i(tagPrefix, msg);
    }

    public static void e(String msg) {
        Log.e(tagPrefix, msg);
    }
}
