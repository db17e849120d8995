/*
 * Result over ProtectedUnPeekLiveData, adding only two constructors that pass their arguments
 * through.
 */
package com.selviro.lib.glassessdk.common.util.unpeeklivedata;

public class Result<T> extends ProtectedUnPeekLiveData<T> {

    public Result() {
    }

    public Result(T value) {
        super(value);
    }
}
