/*
 * Converts dp to whole pixels by screen density, e.g. 10 dp at density 2.75 gives 28.
 */
package com.selviro.ai.util;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
