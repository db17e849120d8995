/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

public class AncModeRequest extends Request {
    public AncModeRequest(byte mode) {
        super((byte) 0x23, new byte[]{mode});
    }
}
