package com.selviro.ai.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtil {

    /**
     * Shakes the view sideways to draw attention to it.
     */
    public static void jitterView(View view) {
        ObjectAnimator.ofFloat(view, "translationX", 0, -12, 12, -8, 8, -4, 4, 0)
                .setDuration(400)
                .start();
    }
}
