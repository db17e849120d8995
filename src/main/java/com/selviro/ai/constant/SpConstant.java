/*
 * Builds SharedPreferences keys by prefixing an id: deviceId "abc" gives "license_abc" and
 * "license_type_abc".
 */
package com.selviro.ai.constant;

/**
 * SharedPreferences keys that carry an id.
 */
public class SpConstant {

    public static String getLicenseSpKey(String deviceId) {
        return "license_" + deviceId;
    }

    public static String getLicenseSpType(String deviceId) {
        return "license_type_" + deviceId;
    }

    public static String getUserDiscount(String uid) {
        return "user_discount_" + uid;
    }
}
