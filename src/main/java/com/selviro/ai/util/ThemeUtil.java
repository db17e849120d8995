/*
 * Changes the status bar look through window flags and the decor view's system UI visibility bits,
 * keeping any bits already set.
 */
package com.selviro.ai.util;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ThemeUtil {

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setStatusBarTransparent(Window window) {
        // The translucent flag must be off and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps insets
        // steady as bars show or hide. Existing bits are ORed in.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons when light is true.
     */
    public static void setStatusBarLightMode(Window window, boolean light) {
        View decorView = window.getDecorView();
        // Reads the current bits so that only the light-status-bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
