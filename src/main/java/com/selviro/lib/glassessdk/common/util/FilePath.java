/*
 * Maps a device address and media kind to a folder at <filesDir>/galssmedia/<address>/photo, video
 * or audio, creating it when missing. It also builds download file names that hold the base name,
 * creation time, duration and an md5 part, with a ".temp" suffix while a download is in progress.
 * A download path is usually taken with isTemp true and the file written there;
 * checkTempFileAndRename then moves it to the final name. fromFile reads such a name back into a
 * FileInfo that marks the file as local.
 */
package com.selviro.lib.glassessdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.data.FileType;

import java.io.File;

public class FilePath {

    /**
     * Every device folder sits under this name. Changing it means files saved under the old name
     * are no longer found by these lookups.
     */
    private static final String BASE_DIR = "galssmedia";

    private static final String FILE_PHOTO = "photo";
    private static final String FILE_VIDEO = "video";
    private static final String FILE_AUDIO = "audio";

    private static String getBasePath(Context context) {
        return context.getFilesDir().getAbsolutePath()+ File.separator+BASE_DIR;
    }

    /**
     * For address "AA" this returns <filesDir>/galssmedia/AA/photo, and it returns the path
     * whether or not mkdirs succeeded.
     */
    public static String getPhotoPath(Context context, String macAddress) {
        String filePath = getBasePath(context)+ File.separator +macAddress + File.separator +FILE_PHOTO;
        ensureExist(filePath);
        return filePath;
    }

    public static String getVideoPath(Context context, String macAddress) {
        String filePath = getBasePath(context)+ File.separator +macAddress + File.separator +FILE_VIDEO;
        ensureExist(filePath);
        return filePath;
    }

    public static String getAudioPath(Context context, String macAddress) {
        String filePath = getBasePath(context)+ File.separator +macAddress + File.separator +FILE_AUDIO;
        ensureExist(filePath);
        return filePath;
    }

    /**
     * Returns null for an empty address, and also for a null or any other type, since only these
     * three constants are compared.
     */
    public static String getMediaFolder(Context context, String macAddress, FileType type) {
        if (TextUtils.isEmpty(macAddress)) {
            return null;
        }
        if (type == FileType.PHOTO) {
            return getPhotoPath(context, macAddress);
        }
        if (type == FileType.VIDEO) {
            return getVideoPath(context, macAddress);
        }
        if (type == FileType.AUDIO) {
            return getAudioPath(context, macAddress);
        }
        return null;
    }

    /**
     * fileInfo must be non-null because its type is read before getDownloadFilename's null check.
     * Returns null when either the folder or the name cannot be built.
     */
    public static File getDownloadPath(Context context, String macAddress, FileInfo fileInfo, boolean isTemp,String md5) {
        String mediaFolder = getMediaFolder(context, macAddress, fileInfo.getFileTypeEum());
        String filename = getDownloadFilename(fileInfo, isTemp,md5);
        if (TextUtils.isEmpty(mediaFolder) || TextUtils.isEmpty(filename)) {
            return null;
        }
        return new File(mediaFolder, filename);
    }

    /**
     * Renames only when the temp file exists as a regular file and a final name can be built. Any
     * file already at the final name is deleted first. Returns null on every failed path, leaving
     * the temp file where it was. When createTime is empty, each name build stamps the current
     * time, so the final name may carry a time that differs from the temp name's.
     */
    public static File checkTempFileAndRename(File tempFile, FileInfo fileInfo,String md5) {
        boolean hasTempFile = tempFile != null && tempFile.isFile() && tempFile.exists();
        String formalFilename = getDownloadFilename(fileInfo, false,md5);
        if (hasTempFile && !TextUtils.isEmpty(formalFilename)) {
            File tempFileAndRename = new File(tempFile.getParent(), formalFilename);
            if (tempFileAndRename.exists()) {
                tempFileAndRename.delete();
            }
            if (tempFile.renameTo(tempFileAndRename)) {
                return tempFileAndRename;
            }
        }
        return null;
    }

    /**
     * Example: name "IMG_01.jpg", createTime "t1", duration 5, empty md5 gives
     * "IMG01_t1_5_md5.jpg", and isTemp gives "IMG01_t1_5_md5.jpg.temp". The underscores are
     * stripped from the base name so that fromFile finds the time at split index 1.
     */
    public static String getDownloadFilename(FileInfo fileInfo, boolean isTemp,String md5) {
        if (fileInfo == null) {
            return null;
        }
        String name = fileInfo.getName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // local files keep their name as is
        if (fileInfo.getSource() == 1) {
            return name;
        }
        String createTime = fileInfo.getCreateTime();
        int duration = fileInfo.getDuration();
        if (TextUtils.isEmpty(createTime)) {
            // The fallback time is taken when the name is built, so two calls can produce
            // different names.
            createTime = TimeFormat.formatYMD_HMS(System.currentTimeMillis());
        }
        // "a.b.c" splits into base "a.b" and extension "c". A name with no dot keeps the whole
        // name as its base and gets no extension.
        String extendName = substringAfterLast(name,'.',"");
        String filename = substringBeforeLast(name,'.',name).replace("_","");
        if (TextUtils.isEmpty(md5)){
            md5 = "md5";
        }
        String formalFilename = "";
        if (TextUtils.isEmpty(extendName)) {
            formalFilename = filename + "_" + createTime + "_" + duration + "_"+md5;
        } else {
            formalFilename = filename + "_" + createTime + "_" + duration + "_"+md5 + "." + extendName;
        }
        return isTemp ? formalFilename + ".temp" : formalFilename;
    }

    /**
     * Reverses getDownloadFilename: "IMG01_t1_5_md5.jpg" drops ".jpg" and splits into [IMG01, t1,
     * 5, md5], giving createTime "t1" and duration 5. With fewer than three parts, the time comes
     * from lastModified and the duration stays 0. A non-numeric duration also leaves 0.
     */
    public static FileInfo fromFile(FileType fileType, File file) {
        if (fileType == null) {
            fileType = FileType.toType(file.getName());
        }
        String fullFilename = file.getName();
        String name = substringBeforeLast(fullFilename,'.', fullFilename);
        boolean spread = name.contains("_");
        String[] spreadName = spread ? name.split("_") : null;
        String createTime = null;
        int duration = 0;
        String md5 = null;
        if (spreadName != null && spreadName.length >= 3) {
            createTime = spreadName[1];
            try {
                duration = Integer.parseInt(spreadName[2]);
            } catch (Exception ignored) {
            }
            if (spreadName.length >= 4) {
                md5 = spreadName[3];
            }
        }
        long lastModifiedTime = file.lastModified();
        if (TextUtils.isEmpty(createTime)) {
            createTime = TimeFormat.formatYMD_HMS(lastModifiedTime);
        }
        FileInfo fileInfo = new FileInfo();
        // Source 1 is the value getDownloadFilename checks before returning the stored name
        // unchanged.
        fileInfo.setSource(1);
        fileInfo.setPath(file.getAbsolutePath());
        fileInfo.setName(fullFilename);
        fileInfo.setSize(file.length());
        fileInfo.setDuration(duration);
        fileInfo.setCreateTime(createTime);
        fileInfo.setFileTypeEum(fileType);
        fileInfo.setLastModifiedTime(lastModifiedTime);
        return fileInfo;
    }

    private static void ensureExist(String folderPath){
        File file = new File(folderPath);
        if (! file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Uses the last occurrence, so ("a.b.c", '.', "") gives "c". With no delimiter the fallback is
     * returned. it must be non-null.
     */
    public static String substringAfterLast(String it, char delimiter, String missingDelimiterValue) {
        int index = it.lastIndexOf(delimiter);
        return index == -1 ? missingDelimiterValue : it.substring(index + 1);
    }

    /**
     * ("a.b.c", '.', x) gives "a.b". With no delimiter the fallback is returned unchanged.
     */
    public static String substringBeforeLast(String it, char delimiter, String missingDelimiterValue) {
        int index = it.lastIndexOf(delimiter);
        return index == -1 ? missingDelimiterValue : it.substring(0, index);

    }
}
