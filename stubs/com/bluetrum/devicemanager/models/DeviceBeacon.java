/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.models;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Beacon in the manufacturer data (company 0xB822) of the earbuds' BLE advertising. Stand-in
 * layout: [0] agent id, [1] brand id, [2..3] product id (little endian), [4] IC type,
 * [5] flags (bit 0: classic link up), [6..11] classic address (first octet first),
 * [12..] licence (ASCII).
 */
public abstract class DeviceBeacon {
    private static final int MIN_LENGTH = 12;

    private final int agentId;
    private final int brandId;
    private final int productId;
    private final int icType;
    private final String license;

    protected DeviceBeacon(byte[] data) {
        agentId = data[0] & 0xFF;
        brandId = data[1] & 0xFF;
        productId = (data[2] & 0xFF) | (data[3] & 0xFF) << 8;
        icType = data[4];
        license = new String(Arrays.copyOfRange(data, MIN_LENGTH, data.length), StandardCharsets.US_ASCII);
    }

    public static boolean isDeviceBeacon(byte[] data) {
        return data != null && data.length >= MIN_LENGTH;
    }

    public static DeviceBeacon getDeviceBeacon(byte[] data) {
        return isDeviceBeacon(data) ? new EarbudsBeacon(data) : null;
    }

    public int getAgentId() {
        return agentId;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getProductId() {
        return productId;
    }

    public int getIcType() {
        return icType;
    }

    public String getLicense() {
        return license;
    }
}
