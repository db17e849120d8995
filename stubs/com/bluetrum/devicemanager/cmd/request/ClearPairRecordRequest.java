/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

public class ClearPairRecordRequest extends Request {
    public ClearPairRecordRequest() {
        super((byte) 0x2B, new byte[0]);
    }
}
