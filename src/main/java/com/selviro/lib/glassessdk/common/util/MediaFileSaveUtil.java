/*
 * Copies a phone-side media file into the shared MediaStore so it shows in the system gallery,
 * choosing the collection and public folder from the file's type.
 */
package com.selviro.lib.glassessdk.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.selviro.lib.glassessdk.common.data.FileType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MediaFileSaveUtil {

    /**
     * Copies a local media file into the system album (blocking).
     *
     * @return the album entry's uri, or "" on failure
     */
    public static String syncSaveLocalFile(Context context, String path) {
        File src = new File(path);
        FileType type = FileType.toType(src.getName());
        // Anything not recognised as video or audio, photos included, goes to the Images
        // collection under Pictures.
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String dir = Environment.DIRECTORY_PICTURES;
        if (type == FileType.VIDEO) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_MOVIES;
        } else if (type == FileType.AUDIO) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_MUSIC;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
        // Lower-cased so an upper-case name such as IMG.JPG maps to the same MIME type as img.jpg.
        String extension = FilePath.substringAfterLast(src.getName(), '.', "").toLowerCase(Locale.ROOT);
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        // From Android 10 the store places the file by RELATIVE_PATH; older versions need an
        // absolute DATA path, so the public folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        } else {
            File folder = Environment.getExternalStoragePublicDirectory(dir);
            folder.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(folder, src.getName()).getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(collection, values);
            // Copies in 8 KB chunks; both streams are closed before the uri is returned, so the
            // entry is complete when callers get it.
            try (InputStream in = new FileInputStream(src); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            return uri.toString();
        } catch (Exception e) {
            Dbug.e("MediaFileSaveUtil", "syncSaveLocalFile failed: " + e);
            if (uri != null) {
                // Deletes the entry that was inserted but not fully written, so a failed copy
                // leaves nothing in the gallery.
                resolver.delete(uri, null, null);
            }
            return "";
        }
    }
}
