package com.selviro.lib.glassessdk.common.task.cffu.spi;

import java.util.concurrent.Executor;

/**
 * Single-method interface, so a lambda or method reference can supply the wrapper.
 */
@FunctionalInterface
public interface ExecutorWrapperProvider {
    /**
     * Returns an {@code Executor} instance which wraps the provided {@code executor}.
     * @param executor the executor to wrap
     * @return the new executor
     */
    Executor wrap(Executor executor);
}
