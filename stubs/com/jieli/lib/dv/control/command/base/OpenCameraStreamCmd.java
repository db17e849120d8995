/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.command.base;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class OpenCameraStreamCmd extends NotifyInfo {
    public OpenCameraStreamCmd() {
        super("OPEN_CAMERA_STREAM");
    }

    public int getFrameRate() {
        return intParam("fps");
    }

    public int getSampleRate() {
        return intParam("rate");
    }

    public int getVideoFormat() {
        return intParam("format");
    }

    public int getWidth() {
        return intParam("w");
    }

    public int getHeight() {
        return intParam("h");
    }
}
