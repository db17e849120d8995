/*
 * Extends ProtectedUnPeekLiveData directly, re-declaring setValue and postValue as public methods
 * that simply delegate upward. Its Builder mirrors MutableResult's and produces an instance with
 * no initial value.
 */
package com.selviro.lib.glassessdk.common.util.unpeeklivedata;

public class UnPeekLiveData<T> extends ProtectedUnPeekLiveData<T> {

    public UnPeekLiveData() {
        super();
    }

    public UnPeekLiveData(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    public static class Builder<T> {
        private boolean isAllowNullValue;

        public Builder<T> setAllowNullValue(boolean allowNullValue) {
            isAllowNullValue = allowNullValue;
            return this;
        }

        /**
         * The flag is written directly into the inherited field, so it is set before any value is
         * posted.
         */
        public UnPeekLiveData<T> create() {
            UnPeekLiveData<T> ld = new UnPeekLiveData<>();
            ld.isAllowNullValue = isAllowNullValue;
            return ld;
        }
    }
}
