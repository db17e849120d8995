/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.model;

/** Describes a frame received from the device. */
public class PictureInfo {
    private final String path;
    private final int width;
    private final int height;

    public PictureInfo(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "PictureInfo{path=" + path + ", width=" + width + ", height=" + height + '}';
    }
}
