/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd;

import java.util.Arrays;

public class Request {
    private final byte command;
    protected byte[] payload;

    public Request(byte command, byte[] payload) {
        this.command = command;
        this.payload = payload;
    }

    public byte getCommand() {
        return command;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + command + ", payload=" + Arrays.toString(payload) + "}";
    }
}
