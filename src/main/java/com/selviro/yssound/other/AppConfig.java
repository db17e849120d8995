/*
 * Passes the build-time debug and log flags from BuildConfig through two static getters.
 */
package com.selviro.yssound.other;

import com.selviro.yssound.BuildConfig;

/**
 * Build settings.
 */
public final class AppConfig {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isLogEnable() {
        return BuildConfig.LOG_ENABLE;
    }
}
