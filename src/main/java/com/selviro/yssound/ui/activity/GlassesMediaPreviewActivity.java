/*
 * Opens a preview of glasses media and hands the files to an image or a video preview fragment.
 * The FileInfo list passes through two static fields rather than the Intent. start() stores the
 * list and index, and initView takes them and clears the list. Only the video flag travels in the
 * Intent.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.app.AppFragment;
import com.selviro.yssound.ui.fragment.GlassesImagePreviewFragment;
import com.selviro.yssound.ui.fragment.GlassesVideoPreviewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc   : 眼镜媒体预览（图片或视频），内容由对应的 Fragment 显示
 */
public final class GlassesMediaPreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_VIDEO = "video";

    /** 交给下一个界面的文件（FileInfo 不经过 Intent 传递） */
    private static List<FileInfo> sPendingFiles;
    /**
     * The index is read together with sPendingFiles and is only meaningful while a list is
     * pending.
     */
    private static int sPendingIndex;

    public static void previewPhoto(Context context, List<FileInfo> files, int index) {
        // Copies the list so that later changes made by the caller do not reach the preview.
        start(context, new ArrayList<>(files), index, false);
    }

    public static void previewVideo(Context context, FileInfo file) {
        // A video preview always holds a single file, at index 0.
        start(context, Collections.singletonList(file), 0, true);
    }

    private static void start(Context context, List<FileInfo> files, int index, boolean video) {
        sPendingFiles = files;
        sPendingIndex = index;
        Intent intent = new Intent(context, GlassesMediaPreviewActivity.class);
        intent.putExtra(INTENT_KEY_IN_VIDEO, video);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.glasses_media_preview_activity;
    }

    @Override
    protected void initView() {
        List<FileInfo> files = sPendingFiles;
        int index = sPendingIndex;
        // The list is cleared so a later recreation cannot pick up a stale list; the index is left
        // as it is.
        sPendingFiles = null;
        // 重建时没有数据，Fragment 会自行关闭
        if (files == null) {
            files = Collections.emptyList();
        }
        // The Intent flag picks the fragment type, and both types receive the same list and index.
        AppFragment<?> fragment = getIntent().getBooleanExtra(INTENT_KEY_IN_VIDEO, false)
                ? GlassesVideoPreviewFragment.newInstance().setDatas(files, index)
                : GlassesImagePreviewFragment.newInstance().setDatas(files, index);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_glasses_media_preview, fragment)
                .commit();
    }

    @Override
    protected void initData() {
    }
}
