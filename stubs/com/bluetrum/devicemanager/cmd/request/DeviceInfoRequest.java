/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

import java.util.Arrays;

/**
 * Asks for device infos; the payload lists the info types. Each info arrives through
 * DeviceCommManager's device-info callbacks with the value type noted here.
 */
public class DeviceInfoRequest extends Request {
    public static final byte COMMAND = 0x27;
    /** Integer: max packet size. */
    public static final byte INFO_MTU = -1;
    /** AuthInfo. */
    public static final byte INFO_AUTH = -6;
    /** DevicePower. */
    public static final byte INFO_POWER = 1;
    /** Integer: 0x00MMmmpp. */
    public static final byte INFO_FIRMWARE_VERSION = 2;
    /** EqSetting. */
    public static final byte INFO_EQ = 3;
    /** Map&lt;Integer, Integer&gt;: key -> function. */
    public static final byte INFO_KEY = 4;
    /** Byte. */
    public static final byte INFO_ANC = 5;
    /** Byte. */
    public static final byte INFO_WORK_MODE = 6;
    /** Boolean. */
    public static final byte INFO_IN_EAR = 7;
    /** Boolean. */
    public static final byte INFO_TWS = 8;
    /** Integer: capability bits. */
    public static final byte INFO_CAPACITIES = 9;
    /** Boolean. */
    public static final byte INFO_DUAL_DEVICE = 10;

    public DeviceInfoRequest(byte infoType) {
        super(COMMAND, new byte[]{infoType});
    }

    private DeviceInfoRequest(byte[] infoTypes) {
        super(COMMAND, infoTypes);
    }

    /** The infos the app shows: power, version, EQ, keys, ANC, work mode, in-ear, TWS, capacities. */
    public static DeviceInfoRequest defaultInfoRequest() {
        return new DeviceInfoRequest(new byte[]{INFO_POWER, INFO_FIRMWARE_VERSION, INFO_EQ, INFO_KEY,
                INFO_ANC, INFO_WORK_MODE, INFO_IN_EAR, INFO_TWS, INFO_CAPACITIES});
    }

    public void requireDualDevice() {
        payload = Arrays.copyOf(payload, payload.length + 1);
        payload[payload.length - 1] = INFO_DUAL_DEVICE;
    }
}
