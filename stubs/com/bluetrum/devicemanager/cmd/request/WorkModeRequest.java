/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

public class WorkModeRequest extends Request {
    public WorkModeRequest(byte mode) {
        super((byte) 0x24, new byte[]{mode});
    }
}
