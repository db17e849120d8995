package com.selviro.yssound;

public final class BuildConfig {

    public static final String VERSION_NAME = "1.8.0";
    public static final int VERSION_CODE = 69;

    //app
    public static final String APPLICATION_ID = "com.selviro.yssound";
    public static final String BUILD_TYPE = "google_release";
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
    public static final boolean DEBUG = false;
    public static final boolean isGoogleVersion = true;

    //log
    public static final boolean LOG_ENABLE = true;

    /**
     * url
     */
    public static final String HOST_URL = "https://203.0.113.10:9003/";
    public static final String ORIGINAL_SOUND_HOST_URL = "https://originalsound.example/";
}
