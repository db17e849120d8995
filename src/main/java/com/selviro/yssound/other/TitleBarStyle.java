package com.selviro.yssound.other;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.hjq.bar.ITitleBarStyle;

/**
 * Title bar look for the app's day or night theme (MyUtils.getThemeMode(): 0 day, else night).
 * Set again through TitleBar.setDefaultStyle whenever the theme changes.
 */
public class TitleBarStyle implements ITitleBarStyle {

    private static boolean isNight() {
        return MyUtils.getThemeMode() != 0;
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material)).mutate();
        DrawableCompat.setTint(drawable, getTitleColor(context));
        return drawable;
    }

    @Override
    public int getTitleColor(Context context) {
        return isNight() ? 0xFFFFFFFF : 0xFF222222;
    }

    @Override
    public int getLeftRightColor(Context context) {
        return isNight() ? 0xFFCCCCCC : 0xFF666666;
    }
}
