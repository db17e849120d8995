package com.selviro.ai.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks arriving within 500 ms of the last accepted one.
 */
public abstract class DebounceListener implements View.OnClickListener {

    private static final long INTERVAL = 500;
    /** The first click is always accepted, however soon after boot it comes. */
    private long lastClickTime = -INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClick();
    }

    protected abstract void onClick();
}
