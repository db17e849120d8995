/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.models;

import java.util.Arrays;

/** EQ the earbuds use: mode, custom slot and band gains. */
public class EqSetting {
    private final int mode;
    private final int customIndex;
    private final byte[] gains;

    public EqSetting(int mode, int customIndex, byte[] gains) {
        this.mode = mode;
        this.customIndex = customIndex;
        this.gains = gains;
    }

    public int getMode() {
        return mode;
    }

    public int getCustomIndex() {
        return customIndex;
    }

    public byte[] getGains() {
        return gains;
    }

    @Override
    public String toString() {
        return "EqSetting{mode=" + mode + ", customIndex=" + customIndex + ", gains=" + Arrays.toString(gains) + "}";
    }
}
