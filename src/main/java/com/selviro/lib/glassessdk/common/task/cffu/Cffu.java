/*
 * Wraps a foldright Cffu so callers only hold this package's type; each call returns a new wrapper
 * around the library's result.
 */
package com.selviro.lib.glassessdk.common.task.cffu;

import java.util.concurrent.TimeUnit;

/**
 * Thin front over io.foldright.cffu 0.9.8's Cffu.
 */
public final class Cffu<T> {
    private final io.foldright.cffu.Cffu<T> cf;

    Cffu(io.foldright.cffu.Cffu<T> cf) {
        this.cf = cf;
    }

    public Cffu<T> orTimeout(long timeout, TimeUnit unit) {
        return new Cffu<>(cf.orTimeout(timeout, unit));
    }
}
