/*
 * Previews an image meant as the pop-up wallpaper and, when the apply button is tapped, saves it
 * through PopWallpaperFileHelper. start() sends the path, plus the content uri when the file is a
 * FileContentResolver, so initData can rebuild the same kind of File on the other side. The
 * delete-temp flag is only read when apply is tapped.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.hjq.http.model.FileContentResolver;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.PopWallpaperFileHelper;

import java.io.File;

/**
 * desc   : 弹窗壁纸预览，确认后保存为弹窗壁纸
 */
public final class AutoPopWallpaperPreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_PATH = "path";
    private static final String INTENT_KEY_IN_URI = "uri";
    private static final String INTENT_KEY_IN_DELETE_TEMP = "deleteTemp";

    /**
     * @param file         要预览的图片（可能是裁剪结果的 content uri 包装）
     * @param isDeleteTemp 应用后是否删除这个临时文件
     */
    public static void start(Activity activity, File file, boolean isDeleteTemp) {
        Intent intent = new Intent(activity, AutoPopWallpaperPreviewActivity.class);
        intent.putExtra(INTENT_KEY_IN_PATH, file.getPath());
        // Only the path would survive the Intent otherwise, so a content-backed file also sends
        // its uri; without it initData falls back to a plain File on the path.
        if (file instanceof FileContentResolver) {
            intent.putExtra(INTENT_KEY_IN_URI, ((FileContentResolver) file).getContentUri());
        }
        intent.putExtra(INTENT_KEY_IN_DELETE_TEMP, isDeleteTemp);
        activity.startActivity(intent);
    }

    private File mFile;

    @Override
    protected int getLayoutId() {
        return R.layout.auto_pop_wallpaper_preview_activity;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.tv_wallpaper_preview_apply);
    }

    @Override
    protected void initData() {
        Uri uri = getIntent().getParcelableExtra(INTENT_KEY_IN_URI);
        String path = getString(INTENT_KEY_IN_PATH);
        // Rebuilds the file in the same form that start() received it.
        mFile = uri != null ? new FileContentResolver(this, uri, path) : new File(path);
        ImageView imageView = findViewById(R.id.iv_wallpaper_preview_image);
        PopWallpaperFileHelper.showWallpaper(imageView, mFile, 12);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_wallpaper_preview_apply) {
            boolean isDeleteTemp = getIntent().getBooleanExtra(INTENT_KEY_IN_DELETE_TEMP, false);
            // A null result from applyAutoPopWallpaper counts as failure, and the screen stays
            // open so the user can tap apply again.
            if (PopWallpaperFileHelper.applyAutoPopWallpaper(this, mFile, isDeleteTemp) != null) {
                toast(R.string.ui_pop_wallpaper_apply_succeed);
                finish();
            } else {
                toast(R.string.ui_pop_wallpaper_apply_fail);
            }
        }
    }
}
