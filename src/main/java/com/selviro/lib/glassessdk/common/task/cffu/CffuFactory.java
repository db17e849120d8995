/*
 * Builds a foldright CffuFactory around a default executor and turns suppliers, runnables and
 * existing CompletableFutures into this package's Cffu wrappers. Create it with
 * builder(executor).build(); supplyAsync and runAsync then run their tasks on that default
 * executor.
 */
package com.selviro.lib.glassessdk.common.task.cffu;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * Thin front over io.foldright.cffu 0.9.8's factory, with the names TaskEngine uses.
 */
public final class CffuFactory {
    private final io.foldright.cffu.CffuFactory factory;

    private CffuFactory(io.foldright.cffu.CffuFactory factory) {
        this.factory = factory;
    }

    public static Builder builder(Executor defaultExecutor) {
        return new Builder(defaultExecutor);
    }

    /**
     * Only wraps the given future; its completion still comes from whoever completes cf.
     */
    public <T> Cffu<T> toCffu(CompletableFuture<T> cf) {
        return new Cffu<>(factory.asCffu(cf));
    }

    public <T> Cffu<T> supplyAsync(Supplier<T> supplier) {
        return new Cffu<>(factory.supplyAsync(supplier));
    }

    public Cffu<Void> runAsync(Runnable runnable) {
        return new Cffu<>(factory.runAsync(runnable));
    }

    public static final class Builder {
        private final Executor executor;

        private Builder(Executor executor) {
            this.executor = executor;
        }

        public CffuFactory build() {
            return new CffuFactory(io.foldright.cffu.CffuFactoryBuilder.newCffuFactoryBuilder(executor).build());
        }
    }
}
