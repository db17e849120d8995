/*
 * Singleton that posts and cancels delayed tasks on the main looper; the holder class creates the
 * instance on the first getInstance call. removeTaskOnMainThread cancels only posts of that same
 * Runnable object, so callers keep the reference.
 */
package com.selviro.ai.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HandlerUtil() {
    }

    public static HandlerUtil getInstance() {
        return SingleTon.instance;
    }

    public void runDelayTaskOnMainThread(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void removeTaskOnMainThread(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    private static final class SingleTon {
        private static final HandlerUtil instance = new HandlerUtil();
    }
}
