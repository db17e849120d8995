/*
 * Central place for threading: a five-thread pool backs a CffuFactory for background futures, and
 * a Handler on the main looper delivers work to the UI thread. The single INSTANCE exposes the
 * future helpers, while the main-thread helpers are static.
 */
package com.selviro.lib.glassessdk.common.task;

import android.os.Handler;
import android.os.Looper;

import com.selviro.lib.glassessdk.common.task.cffu.Cffu;
import com.selviro.lib.glassessdk.common.task.cffu.CffuFactory;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public enum TaskEngine {
    INSTANCE;

    //最大为5个
    private final static ExecutorService taskExecutor = Executors.newFixedThreadPool(5);

    private final static CffuFactory cffuFactory = CffuFactory.builder(taskExecutor).build();

    private static Handler mHandler = new Handler(Looper.getMainLooper());


    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the action immediately when already on the main thread, so nested UI calls keep their
     * order; otherwise it is queued to the main looper.
     */
    public static void runOnMainThread(Runnable action) {
        if (isMainThread()) {
            action.run();
        } else {
            mHandler.post(action);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs no sooner than the delay in
     * milliseconds.
     */
    public static void runOnMainThreadDelayed(long delay, Runnable runnable) {
        mHandler.postDelayed(runnable, delay);
    }

    public CffuFactory getCffuFactory() {
        return cffuFactory;
    }

    public <T> Cffu<T> toCffuAsync(CompletableFuture<T> completableFuture) {
        return cffuFactory.toCffu(completableFuture);
    }

    /**
     * orTimeout completes the returned future exceptionally once the time passes; it does not free
     * the pool thread that is still running the supplier.
     */
    public <T> Cffu<T> supplyAsync(long timeout, TimeUnit unit, Supplier<T> supplier) {
        return cffuFactory.supplyAsync(supplier).orTimeout(timeout, unit);
    }

    public Cffu<Void> runAsync(Runnable runnable) {
        return cffuFactory.runAsync(runnable);
    }
}
