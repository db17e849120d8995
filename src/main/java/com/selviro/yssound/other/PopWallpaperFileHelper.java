/*
 * Manages one user-chosen popup wallpaper image. The user either picks a local image or downloads
 * one through Glide, non-GIF images go through the crop screen, and the resulting file is reported
 * through OnResultCallback. Downloads are first copied to a temp file in the cache dir.
 * applyAutoPopWallpaper then copies the chosen file to a fixed path in the files dir, which
 * showWallpaper, isSetPopWallpaper and clearAutoPopWallpaper all read. Files may be
 * FileContentResolver instances backed by a content URI, so copyFile and showWallpaper open those
 * by URI instead of by path.
 */
package com.selviro.yssound.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.model.FileContentResolver;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.ui.activity.ImageCropActivity;
import com.selviro.yssound.ui.activity.ImageSelectActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 弹窗壁纸文件帮助类。
 */
public class PopWallpaperFileHelper {

    /**
     * Log tag; only saveCropImage uses it.
     */
    private static final String TAG = PopWallpaperFileHelper.class.getSimpleName();
    /**
     * 自动保存的壁纸 path
     */
    private static final String AUTO_POP_WALLPAPER_PATH = "auto_pop_wallpaper";
    /**
     * The saved wallpaper lives under filesDir, while the temp download copy uses the same
     * subdirectory name under cacheDir.
     */
    private static final String AUTO_POP_WALLPAPER_NAME = "auto_pop_wallpaper.jpg";
    private static final String AUTO_POP_WALLPAPER_NAME_TEMP = "auto_pop_wallpaper_temp.jpg";

    /**
     * Pending Glide download target, shared across calls so a new downloadImage can cancel the
     * previous one; it is reset to null when the download finishes or fails.
     */
    private static Target target;


    ////////////////////////////===========================通用函数

    /**
     * dp转px
     */
    public static int dip2px(Context context, int dp) {
        // The cast truncates, e.g. 5 dp at density 1.5 gives 7.5 and becomes 7.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 获取保存的壁纸的文件路径
     */
    public static File getAutoPopWallpaperFile(Context context) {
        // Always returns the same path, <filesDir>/auto_pop_wallpaper/auto_pop_wallpaper.jpg,
        // creating the parent directory so a later copy into it does not fail on a missing folder.
        File cacheDir = context.getFilesDir();
        File cachePath = new File(cacheDir, AUTO_POP_WALLPAPER_PATH + File.separator + AUTO_POP_WALLPAPER_NAME);
        if (!cachePath.getParentFile().exists()) {
            cachePath.getParentFile().mkdirs();
        }
        return cachePath;
    }

    /**
     * Deletes the saved wallpaper if present; failures are only printed, never thrown.
     */
    public static void clearAutoPopWallpaper(Context context) {
        try {
            File autoPopWallpaperFile = getAutoPopWallpaperFile(context);
            if (autoPopWallpaperFile.exists()) {
                autoPopWallpaperFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved wallpaper file, or null when file is null or the copy fails.
     */
    public static File applyAutoPopWallpaper(Context context, File file, boolean isDeleteTemp) {
        return saveCropImage(context, file, isDeleteTemp);
    }


    /**
     * 展示图片
     *
     * @param iv       显示的控件
     * @param file     图片文件
     * @param dpRadius 圆角半径（dp）
     */
    public static void showWallpaper(ImageView iv, File file, int dpRadius) {
        // Files wrapping a content URI have no usable path, so their content URI is loaded instead
        // of a file URI.
        Context context = iv.getContext();

        Uri uri;
        if (file instanceof FileContentResolver) {
            uri = ((FileContentResolver) file).getContentUri();
        } else {
            uri = Uri.fromFile(file);
        }
        LogUtils.d("uri----->" + uri);
        // The saved wallpaper keeps one fixed path and is overwritten in place, so both Glide
        // caches are skipped so that the current file is decoded each time; the corners are
        // rounded after the center crop so they follow the cropped bounds.
        GlideApp.with(context)
                .load(uri)
                .placeholder(R.drawable.ic_def_wallpaper_error)
                .error(R.drawable.ic_def_wallpaper_error)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CenterCrop(), new RoundedCorners(dip2px(context, dpRadius)))
                .into(iv);
    }

    /**
     * Only the first selected path is used; GIFs go straight to the callback uncropped, and other
     * images go through cropImageFile.
     */
    public static void selectLocalImage(AppActivity activity, OnResultCallback callback) {
        ImageSelectActivity.start(activity, files -> {
            File file = new File(files.get(0));
            if (isGifFile(file)) {
                callback.onResult(file, false);
            } else {
                cropImageFile(activity, file, callback);
            }
        });//选择图片
    }

    /**
     * 判断文件是不是 gif
     */
    public static boolean isGifFile(File file) {
        // A null, missing or non-regular file is never treated as a GIF.
        if (file == null || !file.isFile() || !file.exists()) {
            return false;
        }
        // The extension check is case-insensitive, e.g. "a.GIF" matches without opening the file.
        if (file.getName().toLowerCase().endsWith(".gif")) {
            return true;
        }
        // Otherwise the first six bytes are compared with the two GIF signatures; a file shorter
        // than six bytes, a short read or any error returns false.
        try (InputStream inputStream = new FileInputStream(file)) {
            byte[] bytes = new byte[6];
            if (inputStream.read(bytes) != 6) {
                return false; // 读取失败，直接返回false
            }
            String header = new String(bytes); // 读取前6个字节，转换为字符串
            return header.equals("GIF87a") || header.equals("GIF89a");
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * The callback is called without a null check on the success path, so callers must pass one.
     */
    public static void downloadImage(final AppActivity act, String url, boolean isGif, OnResultCallback callback) {

        // Cancels a download still pending from an earlier call so that only the latest one
        // delivers a result.
        if (target != null) {
            GlideApp
                    .with(act)
                    .clear(target);
            target = null;
        }

        act.showDialog();
        target = GlideApp
                .with(act)
                .download(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        act.hideDialog();
                        target = null;
                        // The Glide download is copied to this helper's own temp file, which
                        // replaces the previous temp copy.
                        File copy = PopWallpaperFileHelper.copyAndRenameGlideTempFile(act, resource, true);
                        if (isGif) {
                            callback.onResult(copy, true);
                        } else {
                            PopWallpaperFileHelper.cropImageFile(act, copy, callback);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        act.hideDialog();
                        if (target != null) {
                            GlideApp.with(act).clear(target);
                            target = null;
                        }
                        if (callback != null) {
                            callback.onResult(null, false);
                        }
                    }
                });
    }

    private static void cropImageFile(final AppActivity act, File file, OnResultCallback callback) {

        // Both listener paths report through the same callback: a cropped result with true, or on
        // error the uncropped input file with false.
        ImageCropActivity.start(act, file, 4, 3, new ImageCropActivity.OnCropListener() {
            @Override
            public void onSucceed(Uri uri, String fileName) {
                File file;
                // From Android Q on, the crop result is kept as a content URI wrapped in
                // FileContentResolver; older versions turn the file URI into a path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//29 android q
                    file = new FileContentResolver(act, uri, fileName);
                } else {
                    try {
                        file = new File(new URI(uri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        // If the URI string cannot be parsed, the raw string is used as the path.
                        file = new File(uri.toString());
                    }
                }
                if (callback != null) {
                    callback.onResult(file, true);
                }
            }

            @Override
            public void onError(String details) {
                if (callback != null) {
                    callback.onResult(file, false);
                }
            }
        });

    }


    /**
     * 将 glide 缓存文件进行拷贝，免得下次下载重用
     *
     * @param context
     * @param src          从 glide 获取的文件
     * @param isDeleteTemp 是否先删除上次拷贝的临时文件。
     * @return 返回自己拷贝的文件，拷贝失败时返回源文件
     */
    private static File copyAndRenameGlideTempFile(Context context, File src, boolean isDeleteTemp) {
        // The temp copy goes to cacheDir, not filesDir, so it stays apart from the saved
        // wallpaper.
        File cacheDir = context.getCacheDir();
        File cachePath = new File(cacheDir, AUTO_POP_WALLPAPER_PATH + File.separator + AUTO_POP_WALLPAPER_NAME_TEMP);
        if (!cachePath.getParentFile().exists()) {
            cachePath.getParentFile().mkdirs();
        }
        // With isDeleteTemp the previous temp copy is removed before copying; copyFile would
        // overwrite it anyway.
        if (isDeleteTemp && cachePath.isFile() && cachePath.exists()) {
            try {
                cachePath.delete();
            } catch (Exception e) {
            }
        }
        File dst = cachePath;
        // When src is null or missing, nothing is copied and the temp path is still returned,
        // whether or not a file exists there.
        if (src != null && src.isFile() && src.exists()) {
            try {
                copyFile(src, dst);
            } catch (Exception e) {
                // On a failed copy the Glide file itself is returned instead.
                dst = src;
            }
        }

        return dst;
    }


    /**
     * 将裁剪后的图片保存为弹窗壁纸
     */
    private static File saveCropImage(Context context, File file, boolean isDeleteTemp) {
        File updateWallpaperFile = null;
        if (file != null) {
            // The old wallpaper is deleted before copying, so a failed copy leaves no wallpaper or
            // only part of one.
            File autoPopWallpaperFile = getAutoPopWallpaperFile(context);
            if (autoPopWallpaperFile.exists()) {
                autoPopWallpaperFile.delete();
            }
            try {
                copyFile(file, autoPopWallpaperFile);
                LogUtils.d(TAG, "updateCropImage------>" + autoPopWallpaperFile.getAbsolutePath());
                //删除缓存文件
                if (isDeleteTemp) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                updateWallpaperFile = autoPopWallpaperFile;
            } catch (Exception e) {
                updateWallpaperFile = null;
                e.printStackTrace();
            }
        }
        return updateWallpaperFile;
    }


    /**
     * 拷贝文件
     *
     * @param src 源文件
     * @param dst 要拷贝的文件文件
     * @throws Exception
     */
    public static void copyFile(File src, File dst) throws Exception {
        // A null source or destination is a silent no-op and throws nothing.
        if (src == null || dst == null) {
            return;
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // Content-URI files are read through their resolver stream, not by path.
            if (src instanceof FileContentResolver) {
                is = ((FileContentResolver) src).openInputStream();
            } else {
                is = new FileInputStream(src);
            }
            // FileOutputStream truncates an existing destination, so the copy replaces its
            // contents.
            os = new FileOutputStream(dst);

            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read reports end of stream.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Copy errors reach the caller, while errors from closing the streams are ignored.
            throw e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 是否设置了弹窗壁纸
     */
    public static boolean isSetPopWallpaper(Context context) {
        // A missing file has length 0, so both a missing and an empty file count as not set; the
        // call also creates the parent directory.
        File autoPopWallpaperFile = getAutoPopWallpaperFile(context);
        if (autoPopWallpaperFile != null && autoPopWallpaperFile.length() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Result of picking, downloading or cropping; file is null when a download fails.
     */
    public interface OnResultCallback {
        /**
         * @param file  结果文件
         * @param isGif 是否为 gif
         */
        void onResult(File file, boolean isGif);
    }
}
