package com.selviro.lib.glassessdk.common.data;

/**
 * One entry of the delete request sent to the device, and of its answer.
 */
public class DeleteFileInfo {
    private String path;
    private boolean success;

    public DeleteFileInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSuccess() {
        return success;
    }
}
