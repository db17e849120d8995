/*
 * Crops an image file to the largest centred region of a given width:height ratio and writes it as
 * JPEG to a fixed file in the cache dir. start() launches the screen for a result and turns the
 * returned Intent into onSucceed or onError. initData runs the crop on a new thread and posts
 * setResult and finish back to the main thread. Each crop overwrites the same output file.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * desc   : 图片裁剪：按给定宽高比从中间裁剪，保存为 JPEG 后返回
 */
public final class ImageCropActivity extends AppActivity {

    private static final String INTENT_KEY_IN_SOURCE_PATH = "sourcePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_URI = "fileUri";
    private static final String INTENT_KEY_OUT_FILE_NAME = "fileName";
    private static final String INTENT_KEY_OUT_ERROR = "error";

    /** 解码时的最长边，避免大图占用过多内存 */
    private static final int MAX_SIZE = 2048;

    public static void start(AppActivity activity, File file, int cropRatioX, int cropRatioY, OnCropListener listener) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_SOURCE_PATH, file.getPath());
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        // A null result Intent, as when the screen is closed before the crop ends, reaches neither
        // callback.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null || data == null) {
                return;
            }
            // Any result code other than RESULT_OK is reported as an error.
            if (resultCode == Activity.RESULT_OK) {
                listener.onSucceed(data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI), data.getStringExtra(INTENT_KEY_OUT_FILE_NAME));
            } else {
                listener.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_crop_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        String sourcePath = getString(INTENT_KEY_IN_SOURCE_PATH);
        int ratioX = getInt(INTENT_KEY_IN_CROP_RATIO_X);
        int ratioY = getInt(INTENT_KEY_IN_CROP_RATIO_Y);
        // Because the name is fixed, each new crop replaces the previous output.
        File outFile = new File(getCacheDir(), "crop_image.jpg");
        // Decoding and compressing run off the main thread, and both paths end with a posted
        // finish.
        new Thread(() -> {
            Intent result = new Intent();
            try {
                crop(sourcePath, ratioX, ratioY, outFile);
                result.putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(outFile));
                result.putExtra(INTENT_KEY_OUT_FILE_NAME, outFile.getName());
                post(() -> {
                    setResult(RESULT_OK, result);
                    finish();
                });
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so the error extra is
                // never null.
                result.putExtra(INTENT_KEY_OUT_ERROR, String.valueOf(e.getMessage()));
                post(() -> {
                    setResult(RESULT_CANCELED, result);
                    finish();
                });
            }
        }).start();
    }

    private static void crop(String sourcePath, int ratioX, int ratioY, File outFile) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        BitmapFactory.decodeFile(sourcePath, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. A 5000x3000 image gives 5000, then
        // 2500, then 1250, so inSampleSize ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(sourcePath, options);
        // A null bitmap covers missing or undecodable files, and throwing sends the case to the
        // error result.
        if (source == null) {
            throw new IllegalArgumentException("cannot decode " + sourcePath);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // 取中间最大的 ratioX:ratioY 区域
        if ((long) width * ratioY > (long) height * ratioX) {
            // The ratios are compared by cross-multiplying in long. Example: 1250x750 with a 1:1
            // ratio gives 1250 > 750, so width becomes 750*1/1 = 750.
            width = height * ratioX / ratioY;
        } else {
            height = width * ratioY / ratioX;
        }
        // The offsets centre the region; for the 1250x750 example, x = (1250-750)/2 = 250 and y =
        // 0.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public interface OnCropListener {

        /** 裁剪成功 */
        void onSucceed(Uri fileUri, String fileName);

        /** 裁剪出错 */
        void onError(String details);
    }
}
