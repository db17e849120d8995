/*
 * Runs Runnables on the main thread through one shared main-Looper Handler. post() is postDelayed
 * with zero delay, and removeCallbacks drops pending posts of that same Runnable instance.
 */
package com.selviro.lib.glassessdk.jl.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        postDelayed(0, runnable);
    }

    public static void postDelayed(long delayMillis, Runnable runnable) {
        mHandler.postDelayed(runnable, delayMillis);
    }
    public static void removeCallbacks(Runnable runnable) {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
