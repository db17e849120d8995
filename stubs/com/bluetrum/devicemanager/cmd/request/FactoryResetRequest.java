/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

public class FactoryResetRequest extends Request {
    public FactoryResetRequest() {
        super((byte) 0x2A, new byte[0]);
    }
}
