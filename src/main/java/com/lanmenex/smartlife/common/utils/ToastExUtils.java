/*
 * Shows a utilcode toast with white text on a background picked by the type index. The two
 * string-resource overloads resolve the text and hand it to the string overload.
 */
package com.lanmenex.smartlife.common.utils;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Toasts whose colour tells their kind: 0 success, 1 failure, 2 warning, 3 no network.
 */
public final class ToastExUtils {
    private static final int[] COLORS = {0xFF2E7D32, 0xFFC62828, 0xFFEF6C00, 0xFF455A64};

    private ToastExUtils() {
    }

    public static void showCustomToast(int type, String message) {
        // The type is clamped into the colour table, so a negative type uses the first colour and
        // any type above 3 uses the last; for example, 7 gives index 3.
        ToastUtils.make().setBgColor(COLORS[Math.max(0, Math.min(type, COLORS.length - 1))])
                .setTextColor(0xFFFFFFFF).show(message);
    }

    public static void showCustomToast(int type, @StringRes int message) {
        showCustomToast(type, StringUtils.getString(message));
    }

    public static void showCustomToast(Activity activity, int type, @StringRes int message) {
        showCustomToast(type, activity.getString(message));
    }
}
