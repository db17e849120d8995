/*
 * Holds the application context given to setAppContext for code that has no context of its own; it
 * is null until then.
 */
package com.selviro.ai.util;

import android.content.Context;

public class ContextUtil {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
