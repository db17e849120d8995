/*
 * Null-tolerant string checks and cleanup.
 */
package com.selviro.ai.util;

import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isMatch(String s, String regex) {
        // The whole string must match the regex, not just a part of it; null gives false.
        return s != null && Pattern.matches(regex, s);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Drops punctuation and white space at the start, e.g. "。, hello" gives "hello".
     */
    public static String removeLeadingPunctuationAndSpaces(String s) {
        if (s == null) return "";
        // Only the leading run is removed: \p{P} is punctuation, \p{Z} is separators and \s is
        // white space. Null yields an empty string.
        return s.replaceFirst("^[\\p{P}\\p{Z}\\s]+", "");
    }
}
