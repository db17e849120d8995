/*
 * Makes a BiConsumer run its body on the main thread: accept passes both arguments to
 * acceptOnMainThread through TaskEngine.runOnMainThread.
 */
package com.selviro.lib.glassessdk.common.task;

import java.util.function.BiConsumer;

/**
 * 在主线程中执行的 BiConsumer
 */
@FunctionalInterface
public interface MainBiConsumer<T, U> extends BiConsumer<T, U> {

    @Override
    default void accept(T t, U u) {
        TaskEngine.runOnMainThread(() -> acceptOnMainThread(t, u));
    }

    void acceptOnMainThread(T t, U u);

}
