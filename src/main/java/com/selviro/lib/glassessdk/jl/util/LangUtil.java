package com.selviro.lib.glassessdk.jl.util;

import java.util.Locale;

public class LangUtil {

    /**
     * The phone's language for the device, e.g. "en" or "zh".
     */
    public static String getDeviceLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
