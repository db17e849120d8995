/* Stand-in for com.hjq.language (MultiLanguages library): only the members this app calls. */
package com.hjq.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

/** Keeps the app's chosen locale (SharedPreferences) and applies it to the resources' configuration. */
public final class MultiLanguages {

    private static final String PREFS = "language_setting";
    private static final String KEY_LANGUAGE = "language";

    private static Application sApplication;

    private MultiLanguages() {
    }

    /** Applies the saved locale now and to every activity created later. */
    public static void init(Application application) {
        sApplication = application;
        applySaved(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The system calls onActivityPreCreated only from Android 10 (API 29), so on older
            // systems this stub applies the saved locale to no activity created later.
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                applySaved(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The chosen locale, or the system one when none was chosen. */
    public static Locale getAppLanguage() {
        Locale locale = sApplication == null ? null : getSavedLanguage(sApplication);
        return locale != null ? locale : getSystemLanguage();
    }

    public static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** Saves and applies the locale; returns whether it differs from the previous app language. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale saved = getSavedLanguage(context);
        boolean changed = !locale.equals(saved != null ? saved : getSystemLanguage());
        getPreferences(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        apply(context, locale);
        if (context.getApplicationContext() != context) {
            apply(context.getApplicationContext(), locale);
        }
        return changed;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Locale getSavedLanguage(Context context) {
        String tag = getPreferences(context).getString(KEY_LANGUAGE, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    private static void applySaved(Context context) {
        Locale locale = getSavedLanguage(context);
        if (locale != null) {
            apply(context, locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // In this stub the locale is set only on these Resources, through the deprecated
        // updateConfiguration, and the default Locale of the process is left as it was.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
