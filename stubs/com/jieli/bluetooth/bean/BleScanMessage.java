/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean;

public class BleScanMessage {
    private final byte[] rawData;

    public BleScanMessage(byte[] rawData) {
        this.rawData = rawData;
    }

    public byte[] getRawData() {
        return rawData;
    }
}
