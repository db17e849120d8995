package com.selviro.ai.data.response;

/**
 * A device activated by the account; expireTime 0 means permanent.
 */
public class AuthDeviceInfo {

    private String deviceName;
    private String deviceMac;
    private long expireTime;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
