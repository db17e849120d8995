/*
 * Static helpers for device and app facts and for opening web pages. The privacy and agreement
 * helpers look up a url in SettingsManager by the app locale's language code. They then pass it to
 * jumpWebBrowser, which checks the url, adds a flag for non-Activity contexts and starts a view
 * intent.
 */
package com.selviro.ai.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.selviro.ai.manager.SettingsManager;

public class AppUtil {

    private static final String TAG = "AppUtil";

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns an empty string if the package manager cannot find this app's own package.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the policy url registered for the app language (see FeatureAi.addPolicyUrl).
     */
    public static void jumpPrivacyPolicy(Context context) {
        jumpWebBrowser(context, SettingsManager.getInstance().getPolicyUrl(MultiLanguageUtil.getAppLocale(context).getLanguage()));
    }

    public static void jumpUserAgreement(Context context) {
        // Uses the same language lookup as jumpPrivacyPolicy.
        jumpWebBrowser(context, SettingsManager.getInstance().getAgreementUrl(MultiLanguageUtil.getAppLocale(context).getLanguage()));
    }

    public static void jumpWebBrowser(Context context, String url) {
        // A null or empty url is logged and ignored, so no intent is sent for it.
        if (StringUtil.isNullOrEmpty(url)) {
            LogUtil.error(TAG, "url is empty");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "no browser for " + url);
        }
    }
}
