/*
 * Stores strings in the private preferences file wcloud_sdk, reopened on each call through the
 * given context.
 */
package com.lanmenex.smartlife.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own shared preferences.
 */
public class PreferencesUtils {
    private static final String NAME = "wcloud_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved text, or null.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk later, so a following getString
        // already returns the value.
        prefs(context).edit().putString(key, value).apply();
    }
}
