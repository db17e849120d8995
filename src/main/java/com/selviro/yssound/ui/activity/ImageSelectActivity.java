/*
 * Lists the images in MediaStore, newest modified first, and returns the path of the tapped one as
 * a one-item string list. start() launches the screen for a result and calls the listener only for
 * RESULT_OK with a non-empty list, so backing out calls nothing.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 选择图片：列出相册中的图片，点击一张返回它的路径
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(AppActivity activity, OnPhotoSelectListener listener) {
        activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class), (resultCode, data) -> {
            if (listener == null || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            // A missing or empty list is ignored in the same way as a cancel.
            ArrayList<String> list = data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (list != null && !list.isEmpty()) {
                listener.onSelected(list);
            }
        });
    }

    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.image_select_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String path) {
                // Each row loads its path through Glide, centre-cropped to fill the cell.
                GlideApp.with(getContext()).load(path).centerCrop()
                        .into((ImageView) holder.getView(R.id.iv_image_select_image));
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The result is a list even though only one path is put in it, because that is what
            // start() reads.
            ArrayList<String> list = new ArrayList<>();
            list.add(mAdapter.getItem(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, list));
            finish();
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        List<String> images = new ArrayList<>();
        // Only the DATA column, the file path, is requested, so column 0 in the loop is that path.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor leaves the list empty instead of throwing.
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // A failed query is logged and then treated as finding no images.
            e.printStackTrace();
        }
        mAdapter.setList(images);
        // The empty hint shows whenever nothing was found, including after a failed query.
        findViewById(R.id.tv_image_select_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public interface OnPhotoSelectListener {

        /** 选中的图片路径 */
        void onSelected(List<String> data);
    }
}
