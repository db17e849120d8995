/*
 * Contract for a source that delivers values of type T to registered observers.
 */
package com.selviro.lib.glassessdk.jl.device.cmd;

public interface IObservable<T> {
    void register(IObserver<T> observer);
    void unregister(IObserver<T> observer);
    void unregisterAll();
    void notify(final T t);
}
