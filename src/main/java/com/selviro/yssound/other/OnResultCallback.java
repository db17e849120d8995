/*
 * Callback that hands one result of type T to its caller.
 */
package com.selviro.yssound.other;

public interface OnResultCallback<T>  {
    void onResult(T result);
}
