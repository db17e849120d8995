/*
 * Saves the chosen locale as a language tag through SpUtil, so SpUtil must be initialised before
 * any call here. getAppLocale falls back to the first locale of the context's configuration.
 * isChinese compares only the language part, so zh-CN and zh-TW both count.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The module language: the one saved by saveLanguageSetting, else the context's own.
 */
public class MultiLanguageUtil {

    private static final String SP_KEY = "ai_app_language";

    public static void saveLanguageSetting(Locale locale) {
        // A null locale saves an empty tag, which getAppLocale treats as no saved choice.
        SpUtil.getInstance().putString(SP_KEY, locale == null ? "" : locale.toLanguageTag());
    }

    public static Locale getAppLocale(Context context) {
        String tag = SpUtil.getInstance().getString(SP_KEY, "");
        if (!StringUtil.isNullOrEmpty(tag)) {
            return Locale.forLanguageTag(tag);
        }
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static Locale getSysPreferredLocale() {
        // Reads the system resources, so it ignores both the saved choice and the app's own
        // configuration.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static boolean isChinese(Context context) {
        return Locale.CHINESE.getLanguage().equals(getAppLocale(context).getLanguage());
    }
}
