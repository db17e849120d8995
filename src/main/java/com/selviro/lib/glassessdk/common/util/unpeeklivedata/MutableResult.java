/*
 * Extends Result, re-declaring setValue and postValue as public methods that only delegate to the
 * superclass. The nested Builder creates an empty instance and copies its isAllowNullValue choice
 * into the inherited field of that name.
 */
package com.selviro.lib.glassessdk.common.util.unpeeklivedata;

public class MutableResult<T> extends Result<T> {

    public MutableResult() {
    }

    public MutableResult(T value) {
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
         * Uses the no-argument constructor, so the built instance starts with no initial value.
         */
        public MutableResult<T> create() {
            MutableResult<T> ld = new MutableResult<>();
            ld.isAllowNullValue = isAllowNullValue;
            return ld;
        }
    }

}
