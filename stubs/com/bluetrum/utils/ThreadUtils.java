/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "bluetrum-background");
        thread.setDaemon(true);
        return thread;
    });

    public static Handler getUiThreadHandler() {
        return uiHandler;
    }

    public static void postOnMainThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        background.execute(runnable);
    }
}
