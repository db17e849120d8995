/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

public class InEarDetectRequest extends Request {
    public InEarDetectRequest(boolean enable) {
        super((byte) 0x2C, new byte[]{(byte) (enable ? 1 : 0)});
    }
}
