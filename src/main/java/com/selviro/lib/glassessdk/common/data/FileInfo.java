/*
 * Models a media file that lives either on the device or on the phone, and derives the two keys
 * other code needs for it: a request URL and a thumbnail cache key. isLocalSource decides between
 * the local path and the device's HTTP URL, and toGlassThumbUrl hands the whole object to
 * GlassThumbUrl for thumbnail loading. The selected flag is mutable state kept on the object
 * itself, so clone is how a caller gets a copy it can change on its own.
 */
package com.selviro.lib.glassessdk.common.data;

import com.selviro.lib.glassessdk.common.api.ClientConnector;
import com.selviro.lib.glassessdk.common.thumb.glide.GlassThumbUrl;
import com.selviro.lib.glassessdk.common.thumb.glide.GlideCacheUtil;
import com.selviro.lib.glassessdk.common.util.FilePath;

import java.io.File;
import java.io.Serializable;

/**
 * A media file on the device (source 0) or in the local folders (source 1).
 */
public class FileInfo implements Serializable, Cloneable {
    private String path;
    private String name;
    private String createTime;
    private int duration;
    /**
     * 1 means local (isLocalSource); any other value is treated as a device file when building the
     * request URL.
     */
    private int source;
    private long size;
    private long lastModifiedTime;
    /**
     * May be null, in which case isPhoto, isVideo and isAudio all return false.
     */
    private FileType fileTypeEum;
    private int offset;
    private boolean selected;

    /**
     * Construction from a java.io.File lives in FilePath; this only forwards to it.
     */
    public static FileInfo fromFile(FileType fileType, File file) {
        return FilePath.fromFile(fileType, file);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public FileType getFileTypeEum() {
        return fileTypeEum;
    }

    public void setFileTypeEum(FileType fileTypeEum) {
        this.fileTypeEum = fileTypeEum;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPhoto() {
        return fileTypeEum == FileType.PHOTO;
    }

    public boolean isVideo() {
        return fileTypeEum == FileType.VIDEO;
    }

    public boolean isAudio() {
        return fileTypeEum == FileType.AUDIO;
    }

    public boolean isLocalSource() {
        return source == 1;
    }

    /**
     * A local file's path, or the device's HTTP URL of the file.
     */
    public String toRequestUrl() {
        // For a device file the URL comes from the current device configuration at call time, so
        // it follows whichever device ClientConnector holds when this runs, not when the object
        // was made.
        return isLocalSource() ? path : ClientConnector.getInstance().getCurDeviceConfig().getFileHttpUrl(path);
    }

    /**
     * Thumbnail cache key; the media cache key changes after device deletions, so reused names get new thumbnails.
     */
    public String generateKey() {
        // Fields are joined with '_', e.g. source 0, path /a.jpg, size 100, createTime x,
        // lastModifiedTime 5 give "<cacheKey>_0_/a.jpg_100_x_5", so a change to any of them yields
        // a new key.
        return GlideCacheUtil.updateCacheKey(false) + "_" + source + "_" + path + "_" + size + "_" + createTime + "_" + lastModifiedTime;
    }

    public GlassThumbUrl toGlassThumbUrl() {
        return GlassThumbUrl.of(this);
    }

    @Override
    public FileInfo clone() {
        try {
            // Object.clone copies each field, so the copy's selected flag and other fields can be
            // set without touching the original.
            return (FileInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // lastModifiedTime and selected are left out of the text.
        return "FileInfo{path=" + path + ", name=" + name + ", createTime=" + createTime + ", duration=" + duration
                + ", source=" + source + ", size=" + size + ", type=" + fileTypeEum + ", offset=" + offset + '}';
    }
}
