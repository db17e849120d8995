package com.selviro.lib.glassessdk.common.cmd;

import java.util.zip.CRC32;

/**
 * CRC32 校验工具类
 */
public class CrcUtils {

    /**
     * 计算 CRC32 校验值
     *
     * @param data 数据字节数组
     * @return 4字节 CRC 校验结果
     */
    public static byte[] calculateCRC(byte[] data) {

        CRC32 crc32 = new CRC32();
        crc32.update(data);
        long value = crc32.getValue();

        // The 32-bit value is written most significant byte first, e.g. 0x1A2B3C4D gives {0x1A,
        // 0x2B, 0x3C, 0x4D}. This matches the big-endian order of the frame fields.
        return new byte[]{
                (byte) (value >> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }

    /**
     * 校验两个 CRC 字节数组是否相等
     *
     * @param crc1 第一个 CRC 字节数组
     * @param crc2 第二个 CRC 字节数组
     * @return 是否一致
     */
    public static boolean verify(byte[] crc1, byte[] crc2) {

        // The same reference, including both null, counts as equal.
        if (crc1 == crc2) return true;
        if (crc1 == null || crc2 == null) return false;
        if (crc1.length != crc2.length) return false;

        for (int i = 0; i < crc1.length; i++) {
            if (crc1[i] != crc2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将 CRC 字节数组转为十六进制字符串
     *
     * @param crc 字节数组（通常为4字节）
     * @return 十六进制表示，如 "1A2B3C4D"
     */
    public static String formatCRC(byte[] crc) {
        StringBuilder builder = new StringBuilder();
        for (byte b : crc) {
            // Masking stops sign extension, so each byte prints as exactly two hex digits.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
