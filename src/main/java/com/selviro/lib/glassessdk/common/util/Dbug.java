/*
 * Sends Android log output through one global switch. Every level method returns without logging
 * unless setDebug last left the switch on, which is its initial state. Each level method then
 * passes its message to log, which joins the parts with spaces. The tag overloads put "GLASS_"
 * before the caller's tag, while the varargs overloads use "GLASS_" alone.
 */
package com.selviro.lib.glassessdk.common.util;

import android.util.Log;

/**
 * <pre>
 * Description: 打印Log工具
 * </pre>
 */
public class Dbug {

    public static final int V = Log.VERBOSE;
    public static final int D = Log.DEBUG;
    public static final int I = Log.INFO;
    public static final int W = Log.WARN;
    public static final int E = Log.ERROR;
    public static final int A = Log.ASSERT;

    /**
     * Shared by every caller in the process; log itself does not read it, so direct calls to log
     * print even when this is false.
     */
    private static boolean IS_DEBUG = true;
    private static final String TAG = "GLASS_";

    public static void setDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    public static void v(String tag, String msg) {
        if (IS_DEBUG)
            log(V, getTag(tag), msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG)
            log(D, getTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        if (IS_DEBUG)
            log(I, getTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        if (IS_DEBUG)
            log(W, getTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG)
            log(E, getTag(tag), msg);
    }

    /**
     * Java prefers the exact (String, String) overloads, so d("Ble", "up") logs tag "GLASS_Ble"
     * with message "up ". Only calls that do not match them, such as d("a", "b", "c") or d(5),
     * land here.
     */
    public static void v(Object... msg) {
        if (IS_DEBUG)
            log(V, TAG, msg);
    }

    public static void d(Object... msg) {
        if (IS_DEBUG)
            log(D, TAG, msg);
    }

    public static void i(Object... msg) {
        if (IS_DEBUG)
            log(I, TAG, msg);
    }

    public static void w(Object... msg) {
        if (IS_DEBUG)
            log(W, TAG, msg);
    }

    public static void e(Object... msg) {
        if (IS_DEBUG)
            log(E, TAG, msg);
    }

    private static String getTag(String tag) {
        return TAG + tag;
    }

    /**
     * Each part is followed by a space, so ("x", 3) becomes "x 3 ". An empty array prints an empty
     * string, and null parts print as "null".
     */
    public static void log(int logType, String tag, Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o).append(" ");
        }
        Log.println(logType, tag, sb.toString());
    }
}
