package com.selviro.lib.glassessdk.common.cmd;

public class ProtocolConstants {

    /**
     * The 4-byte CRC32 field of a packet, over the body (see BluetoothPacketParser).
     */
    public static byte[] calculateCRCBytes(byte[] body) {
        return CrcUtils.calculateCRC(body);
    }
}
