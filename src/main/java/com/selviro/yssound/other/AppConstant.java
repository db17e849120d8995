package com.selviro.yssound.other;

import com.selviro.yssound.other.bean.DeviceInfo;

/**
 * App constants: web links, OTA limits and the EQ preset gains.
 */
public final class AppConstant {

    public static final class Config {

        /** Lowest earbud battery level (percent) an OTA update may start with. */
        public static final int OTA_MIN_BATTERY_LIMIT = 30;

        public static String getPrivacyUrl() {
            return "https://yssound.example/privacy.html?lang=" + MyUtils.getLang();
        }

        public static String getUserAgreementUrl() {
            return "https://yssound.example/agreement.html?lang=" + MyUtils.getLang();
        }
    }

    /**
     * Gains (dB) of the ten EQ bands for each preset and for a new custom slot.
     */
    public static final class EQ {

        public static final Float[] EQ_GAINS_1 = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        public static final Float[] EQ_GAINS_2 = {-1f, 1f, 3f, 4f, 3f, 1f, 0f, -1f, -1f, -1f};
        public static final Float[] EQ_GAINS_3 = {4f, 3f, 2f, 0f, -1f, -1f, 0f, 2f, 3f, 4f};
        public static final Float[] EQ_GAINS_4 = {3f, 2f, 1f, 2f, -1f, -1f, 0f, 1f, 2f, 3f};
        public static final Float[] EQ_GAINS_5 = {4f, 3f, 2f, 1f, 0f, 0f, 0f, 1f, 2f, 3f};
        public static final Float[] EQ_GAINS_6 = {6f, 5f, 4f, 2f, 0f, 0f, 0f, 0f, 0f, 0f};
        public static final Float[] EQ_GAINS_CUSTOM = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

        /** The first preset is flat for every device. */
        public static Float[] getEqGains1(DeviceInfo deviceInfo) {
            return EQ_GAINS_1;
        }
    }
}
