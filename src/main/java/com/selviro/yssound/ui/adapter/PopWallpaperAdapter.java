/*
 * Shows entries from the popup wallpaper list API in a two-column grid. Callers get an adapter
 * only from the static factory, which also attaches it to the given RecyclerView. Each bound row
 * loads the entry's image into the item's ImageView through Glide.
 */
package com.selviro.yssound.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selviro.yssound.R;
import com.selviro.yssound.http.api.PopWallpaperListApi;
import com.selviro.yssound.http.glide.GlideApp;

/**
 * desc   : 弹窗壁纸网格
 */
public final class PopWallpaperAdapter extends BaseQuickAdapter<PopWallpaperListApi.Bean, BaseViewHolder> {

    /** 创建适配器并绑定到列表（两列网格） */
    public static PopWallpaperAdapter initAndBind(RecyclerView recyclerView) {
        PopWallpaperAdapter adapter = new PopWallpaperAdapter();
        // Two spans make the two-column grid; since the constructor is private, this factory is
        // the only way to obtain an adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private PopWallpaperAdapter() {
        super(R.layout.pop_wallpaper_item);
    }

    /**
     * One drawable serves as both the placeholder while loading and the fallback if loading fails.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, PopWallpaperListApi.Bean item) {
        // Glide 自动识别 gif
        GlideApp.with(getContext()).load(item.getImage())
                .placeholder(R.drawable.ic_def_wallpaper_error).error(R.drawable.ic_def_wallpaper_error)
                .into((ImageView) holder.getView(R.id.iv_pop_wallpaper_image));
    }
}
