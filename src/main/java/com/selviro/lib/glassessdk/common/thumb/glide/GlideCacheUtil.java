/*
 * Keeps one process-wide media cache key, persisted in private SharedPreferences, and clears
 * Glide's caches. updateCacheKey returns the in-memory key, filling it from preferences or
 * generating one when it is empty, and replaces it when newKey is true. clearCache clears memory
 * on the main thread, then clears the disk through TaskEngine.INSTANCE.runAsync, then posts the
 * callback back to the main thread.
 */
package com.selviro.lib.glassessdk.common.thumb.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.selviro.lib.glassessdk.common.AppContextProvider;
import com.selviro.lib.glassessdk.common.task.TaskEngine;

import java.util.UUID;

public class GlideCacheUtil {
    private static volatile SharedPreferences sharedPref;

    private static SharedPreferences getSharedPref() {
        if (sharedPref == null) {
            sharedPref = AppContextProvider.getAppContext().getSharedPreferences("sharedPref_media_cache_key", Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    private final static Object lock = new Object();
    private static volatile String mediaCacheKey;

    /**
     * 更新媒体缓存key
     *
     * @return 更新后的媒体缓存key
     */
    public static String updateCacheKey(boolean newKey) {
        synchronized (lock) {
            if (newKey || TextUtils.isEmpty(mediaCacheKey)) {
                // With newKey set, the stored value is skipped, so a fresh key is always generated
                // and saved. Example: updateCacheKey(false) on first launch finds nothing stored,
                // builds a 32-character key (a 36-character UUID minus 4 dashes) and persists it.
                mediaCacheKey = newKey ? null : getSharedPref().getString("media_cache_key", null);
                if (TextUtils.isEmpty(mediaCacheKey)) {
                    mediaCacheKey = UUID.randomUUID().toString().replace("-", "");
                    getSharedPref().edit().putString("media_cache_key", mediaCacheKey).apply();
                }
            }
            return mediaCacheKey;
        }
    }

    /**
     * 缓存是耗时操作需在子线程中执行，本方法内部会切换到主线程中执行runnable
     */
    public static void clearCache(Runnable runnable) {
        TaskEngine.runOnMainThread(() -> {
            try {
                // Glide requires clearMemory on the main thread and clearDiskCache off it, hence
                // the two thread hops.
                Glide.get(AppContextProvider.getAppContext()).clearMemory();
            } catch (Throwable e) {
            }

            TaskEngine.INSTANCE.runAsync(() -> {
                try {
                    Glide.get(AppContextProvider.getAppContext()).clearDiskCache();
                } catch (Throwable e) {
                }
                // Both clear steps swallow every Throwable, so the callback still runs after a
                // failed clear.
                if (runnable != null) {
                    TaskEngine.runOnMainThread(runnable);
                }
            });

        });

    }
}
