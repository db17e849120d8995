/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.player;

/**
 * The thumbnail channel to the device. The stand-in keeps the channel state only: no device
 * sends frames over it, so the listeners are held but never called.
 */
public class VideoThumbnail {
    private String address;
    private OnFrameListener onFrameListener;
    private OnCompletedListener onCompletedListener;

    /** @return false when a channel is already open */
    public boolean create(int port, String address) {
        if (this.address != null) {
            return false;
        }
        this.address = address + ":" + port;
        return true;
    }

    public void close() {
        address = null;
    }

    public void release() {
        close();
        onFrameListener = null;
        onCompletedListener = null;
    }

    public void setOnFrameListener(OnFrameListener listener) {
        onFrameListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        onCompletedListener = listener;
    }
}
