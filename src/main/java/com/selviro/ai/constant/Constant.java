package com.selviro.ai.constant;

public class Constant {

    /**
     * Server choice; also the picker index in SettingsActivity, so keep 0, 1, 2.
     */
    public static final int SERVER_TYPE_AUTO = 0;
    public static final int SERVER_TYPE_CHINA = 1;
    public static final int SERVER_TYPE_SG = 2;

    /**
     * License region as returned by the license server (LicenseResponse.getLicenseType()).
     */
    public static final int LICENSE_TYPE_CHINA = 0;
    public static final int LICENSE_TYPE_OVERSEA = 1;
    public static final int LICENSE_TYPE_ALL = 2;

    /**
     * AI chat read-aloud output.
     */
    public static final int PLAY_TYPE_BT = 0;
    public static final int PLAY_TYPE_SPEAKER = 1;
}
