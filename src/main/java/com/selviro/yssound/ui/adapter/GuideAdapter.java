/*
 * Guide pager with three pages, each showing the same splash drawable as a full image.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppAdapter;

/**
 *    desc   : 引导适配器
 */
public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
        // Adds the same resource three times, so the pager has three identical pages; page count
        // follows the number of addItem calls.
        addItem(R.mipmap.ic_splash_bg);
        addItem(R.mipmap.ic_splash_bg);
        addItem(R.mipmap.ic_splash_bg);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView mImageView;

        private ViewHolder() {
            super(R.layout.guide_item);
            // The guide_item root must be an ImageView, as the item view is cast directly.
            mImageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            mImageView.setImageResource(getItem(position));
        }
    }
}
