/*
 * Works out the app's language from the saved choice or the system language, with English as the
 * fallback. It also lists the languages the app offers and applies a chosen one to a context's
 * resources. The saved value is compared with each language's ArgLanguageType value.
 */
package com.lanmenex.smartlife.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lanmenex.smartlife.data.repository.data.SPUtils;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings.ArgLanguageType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's language: the one the user chose (saved), else the system's when the app has it, else
 * English.
 */
public final class AppLanguageUtils {
    /**
     * Preference key under which the chosen language code is stored.
     */
    private static final String KEY_APP_LANGUAGE = "app_language";

    private AppLanguageUtils() {
    }

    /** A language the app offers. */
    public static class LangModel {
        private final String name;
        private final ArgLanguageType languageType;
        private final Locale locale;

        LangModel(String name, ArgLanguageType languageType, Locale locale) {
            this.name = name;
            this.languageType = languageType;
            this.locale = locale;
        }

        public String getName() {
            return name;
        }

        public ArgLanguageType getLanguageType() {
            return languageType;
        }

        public Locale getLocale() {
            return locale;
        }
    }

    /**
     * Builds a new list on each call. The order matters: getCurrentLangMode falls back to index 1,
     * which is English.
     */
    public static List<LangModel> createLangList() {
        List<LangModel> list = new ArrayList<>();
        list.add(new LangModel("简体中文", ArgLanguageType.ArgLanguageType_CN, Locale.SIMPLIFIED_CHINESE));
        list.add(new LangModel("English", ArgLanguageType.ArgLanguageType_EN, Locale.ENGLISH));
        return list;
    }

    /** The saved language code, or "" when the user never chose one. */
    public static String getAppLanguage() {
        return SPUtils.get().getString(KEY_APP_LANGUAGE, "");
    }

    public static LangModel getCurrentLangMode() {
        String language = getAppLanguage();
        if (TextUtils.isEmpty(language)) {
            // With nothing saved, the system language is used; a language the app does not offer,
            // such as "fr", matches nothing here.
            language = Locale.getDefault().getLanguage();
        }
        List<LangModel> list = createLangList();
        for (LangModel model : list) {
            // Matches the code against each model's ArgLanguageType value, never against its
            // Locale.
            if (model.getLanguageType().getValue().equals(language)) {
                return model;
            }
        }
        // No match falls back to English, the second entry.
        return list.get(1);
    }

    /** Saves the language and applies it to the context's resources. */
    public static void changeAppLanguage(Context context, String language) {
        // Saved before the lookup, so getCurrentLangMode reads the new code; a code that matches
        // nothing gives English.
        SPUtils.get().putString(KEY_APP_LANGUAGE, language);
        Locale locale = getCurrentLangMode().getLocale();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Changes only this context's resources; other contexts keep their configuration until
        // they apply it themselves.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
