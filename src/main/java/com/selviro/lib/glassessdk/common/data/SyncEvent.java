/*
 * Carries one notification about synced files: its kind (changed, added or deleted), the file
 * category it concerns and the affected FileInfo list. Callers build it through the three factory
 * methods and test the kind with the matching is...Type predicates, since the codes themselves are
 * private.
 */
package com.selviro.lib.glassessdk.common.data;

import java.io.Serializable;
import java.util.List;

public class SyncEvent implements Serializable {

    private final static int TYPE_CHANGED = 1;
    private final static int TYPE_ADDED = 2;
    private final static int TYPE_DELETED = 3;

    private int type;
    private FileType fileType;
    private List<FileInfo> data;

    public static SyncEvent changed(FileType fileType, List<FileInfo> data) {
        return new SyncEvent(TYPE_CHANGED, fileType, data);
    }

    public static SyncEvent added(FileType fileType, List<FileInfo> data) {
        return new SyncEvent(TYPE_ADDED, fileType, data);
    }

    public static SyncEvent deleted(FileType fileType, List<FileInfo> data) {
        return new SyncEvent(TYPE_DELETED, fileType, data);
    }

    /**
     * The public constructor accepts any int; a code other than the three constants makes every
     * is...Type predicate return false.
     */
    public SyncEvent(int type, FileType fileType, List<FileInfo> data) {
        this.type = type;
        this.fileType = fileType;
        this.data = data;
    }

    public boolean isChangedType() {
        return type == TYPE_CHANGED;
    }

    public boolean isAddedType() {
        return type == TYPE_ADDED;
    }

    public boolean isDeletedType() {
        return type == TYPE_DELETED;
    }

    public FileType getFileType() {
        return fileType;
    }

    public List<FileInfo> getData() {
        return data;
    }

    public void setData(List<FileInfo> data) {
        this.data = data;
    }

    /**
     * Prints only the list size, so an event with 200 items shows data=200 instead of every entry.
     */
    @Override
    public String toString() {
        return "SyncEvent{" +
                "type=" + type +
                ", fileType=" + fileType +
                ", data=" + (data == null ? null : data.size()) +
                '}';
    }

}
