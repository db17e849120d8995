/*
 * Deletes one file by path; a null or empty path returns false without touching the file system.
 */
package com.selviro.ai.util;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(String path) {
        if (StringUtil.isNullOrEmpty(path)) return false;
        return new File(path).delete();
    }
}
