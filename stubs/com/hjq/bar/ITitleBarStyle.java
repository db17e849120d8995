/* Stand-in for com.hjq.bar (TitleBar library): only the members this app calls. */
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Look of title bars created after TitleBar.setDefaultStyle(). */
public interface ITitleBarStyle {

    /** Null keeps no background (android:background still applies). */
    default Drawable getTitleBarBackground(Context context) {
        return null;
    }

    /** Left icon shown when the bar has a back button and no leftIcon. */
    default Drawable getBackButtonDrawable(Context context) {
        return ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
    }

    default int getTitleColor(Context context) {
        return 0xFF222222;
    }

    default int getLeftRightColor(Context context) {
        return 0xFF666666;
    }
}
