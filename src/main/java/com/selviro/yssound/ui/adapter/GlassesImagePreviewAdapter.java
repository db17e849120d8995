/*
 * Pages through glasses photos, loading each FileInfo's thumbnail URL with Glide into a zoomable
 * PhotoView.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.base.BaseAdapter;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppAdapter;

/**
 *    desc   : 图片浏览适配器
 */
public final class GlassesImagePreviewAdapter extends AppAdapter<FileInfo> {

    public GlassesImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final PhotoView mPhotoView;

        private ViewHolder() {
            super(R.layout.glasses_image_preview_item);
            // The layout's root view must be a PhotoView, since the item view is cast directly.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Each bind starts a new load for the page's file, replacing whatever the recycled
            // view showed.
            Glide.with(getContext()).load(getItem(position).toGlassThumbUrl()).into(mPhotoView);
        }
    }
}
