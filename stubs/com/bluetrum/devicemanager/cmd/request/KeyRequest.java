/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.cmd.request;

import com.bluetrum.devicemanager.cmd.Request;

/** Payload: key (1/3/5/7 left single/double/triple/long, 2/4/6/8 right), function. */
public class KeyRequest extends Request {
    private KeyRequest(int key, byte function) {
        super((byte) 0x21, new byte[]{(byte) key, function});
    }

    public static KeyRequest LeftSingleTapKeyRequest(byte function) {
        return new KeyRequest(1, function);
    }

    public static KeyRequest RightSingleTapKeyRequest(byte function) {
        return new KeyRequest(2, function);
    }

    public static KeyRequest LeftDoubleTapKeyRequest(byte function) {
        return new KeyRequest(3, function);
    }

    public static KeyRequest RightDoubleTapKeyRequest(byte function) {
        return new KeyRequest(4, function);
    }

    public static KeyRequest LeftTripleTapKeyRequest(byte function) {
        return new KeyRequest(5, function);
    }

    public static KeyRequest RightTripleTapKeyRequest(byte function) {
        return new KeyRequest(6, function);
    }

    public static KeyRequest LeftLongPressKeyRequest(byte function) {
        return new KeyRequest(7, function);
    }

    public static KeyRequest RightLongPressKeyRequest(byte function) {
        return new KeyRequest(8, function);
    }
}
