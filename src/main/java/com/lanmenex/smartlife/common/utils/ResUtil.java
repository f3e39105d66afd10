package com.lanmenex.smartlife.common.utils;

import android.content.Context;
import android.os.Build;

import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.SmartLifeApplication;

import java.util.Locale;

/**
 * Error texts by the server's error code, and locale helpers. The text of code N is the string
 * resource error_code_N; a code without one gets the generic failure text with its code.
 */
public final class ResUtil {
    private ResUtil() {
    }

    /** The string resource of the error code, or 0 when it has none. */
    public static int getErrorMessageResId(int code) {
        Context context = SmartLifeApplication.getAppContext();
        return context.getResources().getIdentifier("error_code_" + (code < 0 ? "n" + (-code) : String.valueOf(code)), "string", context.getPackageName());
    }

    public static String getErrorMessageByCode(Context context, int code) {
        int resId = getErrorMessageResId(code);
        return resId != 0 ? context.getString(resId) : context.getString(R.string.common_request_fail, code);
    }

    /** The text of the error code, else the given message (the server's), else the generic text. */
    public static String getErrorMessageByCode(Context context, int code, String message) {
        int resId = getErrorMessageResId(code);
        return resId != 0 ? context.getString(resId) : message != null && !message.isEmpty() ? message : getErrorMessageByCode(context, code);
    }

    public static Locale getCurrentLanguage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /** Same language and country. */
    public static boolean equalsLocale(Locale a, Locale b) {
        return a != null && b != null && a.getLanguage().equals(b.getLanguage()) && a.getCountry().equals(b.getCountry());
    }
}
