/*
 * Wraps a click listener and drops any click arriving less than mInterval ms after the last click
 * that went through, timed on the monotonic elapsed-realtime clock.
 */
package com.selviro.yssound.widget.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * desc   : 防重复点击：间隔时间内的再次点击被忽略
 */
public final class OnSingleClickListener implements View.OnClickListener {

    private final int mInterval;
    private final View.OnClickListener mListener;
    /**
     * Zero means no click has gone through yet, so the first click always passes.
     */
    private long mLastTime;

    private OnSingleClickListener(int interval, View.OnClickListener listener) {
        mInterval = interval;
        mListener = listener;
    }

    /** listener 为 null 时返回 null */
    public static View.OnClickListener createIfNotNull(int interval, View.OnClickListener listener) {
        // Passing null through lets callers clear a click listener with the same call.
        return listener == null ? null : new OnSingleClickListener(interval, listener);
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // With interval 500, a click at 1000 passes, one at 1400 is dropped without moving
        // mLastTime, and one at 1500 passes.
        if (mLastTime != 0 && now - mLastTime < mInterval) {
            return;
        }
        mLastTime = now;
        mListener.onClick(view);
    }
}
