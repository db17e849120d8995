/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

/** Payload: mode, then the band gains. */
public class EqRequest extends Request {
    private EqRequest(byte[] payload) {
        super((byte) 0x20, payload);
    }

    public static EqRequest PresetEqRequest(byte mode, byte[] gains) {
        byte[] payload = new byte[gains.length + 1];
        payload[0] = mode;
        System.arraycopy(gains, 0, payload, 1, gains.length);
        return new EqRequest(payload);
    }
}
