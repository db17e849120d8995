/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.player;

/** Receives the frames of the device's live stream. */
public interface OnRealTimeListener {
    void onVideo(int mediaCodecId, int typeFlag, byte[] frameData, long pts, long timeStamp);
}
