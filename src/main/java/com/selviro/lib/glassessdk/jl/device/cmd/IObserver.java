/*
 * Callback that receives each value an IObservable source delivers.
 */
package com.selviro.lib.glassessdk.jl.device.cmd;

public interface IObserver<T>{
    void onCommand(T t);
}
