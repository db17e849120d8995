/*
 * Callback interface that delivers one completed result of type T.
 */
package com.selviro.lib.glassessdk.jl.util.json.listener;

public interface OnCompletedListener<T> {
    void onCompleted(T data);
}
