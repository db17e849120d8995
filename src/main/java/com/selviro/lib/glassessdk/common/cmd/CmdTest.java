/*
 * Computes a CRC32 over a fixed string and discards the result.
 */
package com.selviro.lib.glassessdk.common.cmd;

import java.util.zip.CRC32;

public class CmdTest {

    public void test() {
        CRC32 crc32 = new CRC32();
        crc32.update("123456".getBytes());
    }
}
