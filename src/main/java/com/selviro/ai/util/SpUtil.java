/*
 * Process-wide singleton over a private preferences file. Every accessor goes through sp, so init
 * must run before any get or put; calling init again switches to another file. Writes use apply,
 * which updates the in-memory values at once and writes to disk in the background.
 */
package com.selviro.ai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the AI module, opened by init().
 */
public class SpUtil {

    private SharedPreferences sp;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return SingleTon.instance;
    }

    public void init(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply returns at once; a later get sees the new value, but a failed disk write is not
        // reported.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private static final class SingleTon {
        private static final SpUtil instance = new SpUtil();
    }
}
