/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.device.eq;

import java.util.Arrays;

public class EqInfo {
    private final int mode;
    private final byte[] value;

    public EqInfo(int mode, byte[] value) {
        this.mode = mode;
        this.value = value;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "EqInfo{mode=" + mode + ", value=" + Arrays.toString(value) + "}";
    }
}
