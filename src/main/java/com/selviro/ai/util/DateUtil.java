package com.selviro.ai.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Wall-clock time, e.g. "2024-05-01 13:45:10".
     */
    public static String convertAbsoluteTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A duration, e.g. 3,725,000 ms gives "01:02:05".
     */
    public static String convertMillisecondsToHHMMSS(long ms) {
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * A duration in minutes and seconds, e.g. 65,000 ms gives "01:05".
     */
    public static String convertMillisecondsToMMSS(long ms) {
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }
}
