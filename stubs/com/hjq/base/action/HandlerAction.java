/* Stand-in for com.hjq.base (AndroidProject template base library): only the members this app calls. */
package com.hjq.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Posts to the main looper; each implementer's runnables are tagged with itself so they can be removed together. */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /** Removes everything this object posted. */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
