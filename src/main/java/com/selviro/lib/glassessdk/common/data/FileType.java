/*
 * Sorts media files into four categories, either from a numeric code or from a file name's
 * extension, and copies FileInfo collections filtered by category. ALL serves both as the fallback
 * for unrecognized names and as the "keep everything" filter in deepCopyByType.
 */
package com.selviro.lib.glassessdk.common.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文件类型
 */
public enum FileType {

    ALL(0),

    PHOTO(1),

    VIDEO(2),

    AUDIO(3);

    private final int type;

    FileType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear scan over the constants; a code with no matching constant, such as 7, yields null
     * rather than ALL.
     */
    public static FileType toType(int type) {
        FileType[] values = FileType.values();
        for (FileType fileType : values) {
            if (fileType.type == type) {
                return fileType;
            }
        }
        return null;
    }

    public static FileType toType(String fileName) {
        // Lower-casing first makes the suffix checks case-insensitive, so "IMG.JPG" maps to PHOTO;
        // an unlisted extension such as ".wav" falls through to ALL.
        fileName = fileName.toLowerCase();
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
                return FileType.PHOTO;
            } else if (fileName.endsWith(".mov") || fileName.endsWith(".mp4") || fileName.endsWith(".avi")) {
                return FileType.VIDEO;
            } else if (fileName.endsWith(".mp3")) {
                return FileType.AUDIO;
            }
        }
        return FileType.ALL;
    }

    /**
     * Each accepted element is cloned, so editing the returned items leaves the source untouched;
     * a null or empty source gives an empty list, and ALL keeps every element.
     */
    public static List<FileInfo> deepCopyByType(Collection<FileInfo> srcList, FileType fileType) {
        List<FileInfo> list = new ArrayList<>();
        if (srcList != null && !srcList.isEmpty()) {
            for (FileInfo fileInfo : srcList) {
                if (fileType == FileType.ALL) {
                    list.add(fileInfo.clone());
                } else if (fileInfo.isPhoto() && fileType == FileType.PHOTO) {
                    list.add(fileInfo.clone());
                } else if (fileInfo.isVideo() && fileType == FileType.VIDEO) {
                    list.add(fileInfo.clone());
                } else if (fileInfo.isAudio() && fileType == FileType.AUDIO) {
                    list.add(fileInfo.clone());
                }
            }
        }
        return list;
    }

}
