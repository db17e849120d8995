/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.model.PictureInfo;

public interface OnFrameListener {
    void onFrame(byte[] data, PictureInfo info);
}
