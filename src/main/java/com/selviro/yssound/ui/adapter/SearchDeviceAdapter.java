/*
 * Binds scanned DeviceInfo entries to search_device_item rows, showing each device's name, its
 * classic address and a picture chosen from the device itself.
 */
package com.selviro.yssound.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selviro.yssound.R;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;

/**
 * desc   : 扫描到的设备列表
 */
public final class SearchDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public SearchDeviceAdapter() {
        super(R.layout.search_device_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceInfo item) {
        holder.setText(R.id.tv_search_device_name, item.getName())
                .setText(R.id.tv_search_device_mac, item.getClassicsAddress());
        // MyUtils.getDeviceImage picks an image set for this device, and only its left image is
        // loaded; no placeholder or error drawable is set here.
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(item).getLeftImg())
                .into((ImageView) holder.getView(R.id.iv_search_device_image));
    }
}
