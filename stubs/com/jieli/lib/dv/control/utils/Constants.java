/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.utils;

public class Constants {
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_DISCONNECTED = 1;

    public static String getConnectDescription(Integer state) {
        if (state == null) return "unknown";
        switch (state) {
            case STATE_CONNECTED:
                return "connected";
            case STATE_DISCONNECTED:
                return "disconnected";
            default:
                return "state " + state;
        }
    }
}
