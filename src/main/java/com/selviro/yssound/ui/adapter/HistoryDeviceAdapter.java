/*
 * Lists previously seen devices with name, classic address and ear images that MyUtils picks for
 * each device.
 */
package com.selviro.yssound.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selviro.yssound.R;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;

public final class HistoryDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public HistoryDeviceAdapter() {
        super(R.layout.history_device_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceInfo item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_mac, item.getClassicsAddress());
        // This code never changes the left image's visibility, only its source.
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(item).getLeftImg()).into((ImageView) helper.findView(R.id.iv_ear_left));
        ImageView iv_ear_right  = helper.findView(R.id.iv_ear_right);
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(item).getRightImg()).into(iv_ear_right);
        // The right ear image is still loaded but shown only for TWS devices; visibility is set on
        // each bind so recycled rows don't keep a previous state.
        iv_ear_right.setVisibility(item.isTwsDevice()?View.VISIBLE:View.GONE);
    }
}
