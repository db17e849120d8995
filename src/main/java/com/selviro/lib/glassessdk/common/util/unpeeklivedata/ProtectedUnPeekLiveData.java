/*
 * Each observer is wrapped in a VersionObserver that records the version counter at registration;
 * setValue bumps the counter, and a wrapper forwards values only once the counter has moved past
 * its start. The map from caller observer to wrapper makes repeated registration reuse one wrapper
 * and lets removeObserver find the wrapper LiveData actually holds.
 */
package com.selviro.lib.glassessdk.common.util.unpeeklivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LiveData that does not replay: an observer gets only the values set after it registered.
 * Null values are dropped unless isAllowNullValue is set. Setters stay protected.
 */
public class ProtectedUnPeekLiveData<T> extends LiveData<T> {

    protected boolean isAllowNullValue;

    /**
     * Counts accepted values. Example: after two sets it is 2; an observer registered now starts
     * at 2 and skips the held value, and the third set makes it 3 > 2 so that value is delivered.
     */
    private final AtomicInteger currentVersion = new AtomicInteger();
    private final Map<Observer<? super T>, VersionObserver> observers = new ConcurrentHashMap<>();

    public ProtectedUnPeekLiveData() {
    }

    /**
     * The initial value does not bump the counter, so no observer ever receives it.
     */
    public ProtectedUnPeekLiveData(T value) {
        super(value);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        VersionObserver wrapper = observers.remove(observer);
        if (wrapper == null && observer instanceof ProtectedUnPeekLiveData.VersionObserver) {
            // LiveData itself removes the wrapper when an owner is destroyed
            observers.remove(((VersionObserver) observer).observer);
        }
        // LiveData holds the wrapper, so that is what must be removed; if none is mapped the given
        // object is passed on as is.
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    protected void setValue(T value) {
        // A dropped null leaves both the counter and the held value unchanged.
        if (value != null || isAllowNullValue) {
            currentVersion.incrementAndGet();
            super.setValue(value);
        }
    }

    private VersionObserver wrap(Observer<? super T> observer) {
        VersionObserver wrapper = observers.get(observer);
        if (wrapper == null) {
            wrapper = new VersionObserver(observer, currentVersion.get());
            observers.put(observer, wrapper);
        }
        return wrapper;
    }

    private class VersionObserver implements Observer<T> {
        private final Observer<? super T> observer;
        private final int startVersion;

        VersionObserver(Observer<? super T> observer, int startVersion) {
            this.observer = observer;
            this.startVersion = startVersion;
        }

        @Override
        public void onChanged(T t) {
            if (currentVersion.get() > startVersion) {
                observer.onChanged(t);
            }
        }
    }
}
