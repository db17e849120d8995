package com.selviro.ai.util;

public class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex with no separators, e.g. {0x0a, (byte) 0xff} gives "0AFF".
     */
    public static String bytesToClearHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }
}
