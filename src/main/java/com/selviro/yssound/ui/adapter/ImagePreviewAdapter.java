/*
 * Image pager that loads each string item, passed straight to Glide as the load source, into a
 * zoomable PhotoView.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.base.BaseAdapter;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppAdapter;
import com.selviro.yssound.http.glide.GlideApp;

/**
 *    desc   : 图片浏览适配器
 */
public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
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
            super(R.layout.image_preview_item);
            // The image_preview_item root must itself be a PhotoView, since the item view is cast
            // without a lookup.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // The string goes to Glide unchanged, so whatever Glide accepts as a string model
            // works here.
            GlideApp.with(getContext())
                    .load(getItem(position))
                    .into(mPhotoView);
        }
    }
}
