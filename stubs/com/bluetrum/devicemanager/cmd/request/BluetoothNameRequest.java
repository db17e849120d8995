/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

import java.nio.charset.StandardCharsets;

public class BluetoothNameRequest extends Request {
    public BluetoothNameRequest(String name) {
        super((byte) 0x29, name.getBytes(StandardCharsets.UTF_8));
    }
}
