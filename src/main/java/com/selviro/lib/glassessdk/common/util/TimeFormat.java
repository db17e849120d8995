package com.selviro.lib.glassessdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {

    /**
     * Fixed width and without '_', e.g. "20240131235959": file names split on '_' and sort by it as text.
     */
    public static String formatYMD_HMS(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    public static String formatYMD_HMS(long millis) {
        return formatYMD_HMS(new Date(millis));
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String getTimeFormatValue(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
