package com.selviro.yssound.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selviro.yssound.R;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.sdk.SDKUtils;

/**
 * Each row has two layouts: layout_no for a disconnected device and layout_yes for a connected
 * one.
 */
public class DeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {


    public DeviceAdapter() {
        super(R.layout.device_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceInfo deviceInfo) {
        // For the connected device, the SDK's live info replaces the list entry for this bind
        // only. The stored item itself is not changed.
        if (SDKUtils.getInstance().isConnect(deviceInfo.getClassicsAddress())) {
            deviceInfo = SDKUtils.getInstance().getDeviceInfo();
        }

        DeviceInfo finalDeviceInfo = deviceInfo;
        // Exactly one of the two layouts is visible: layout_no when disconnected, layout_yes when
        // connected.
        holder.setGone(R.id.layout_no, finalDeviceInfo.isConnect())
                .setGone(R.id.layout_yes, !finalDeviceInfo.isConnect());


        holder.setText(R.id.tv_no_name, finalDeviceInfo.getName())
                .setText(R.id.tv_no_mac, finalDeviceInfo.getClassicsAddress());
        // layout_case must get its visibility before the two spacer lines below read it. The
        // spacers show only while the case block is hidden.
        holder.setGone(R.id.layout_right, !finalDeviceInfo.isTwsDevice())
                .setGone(R.id.layout_case, !finalDeviceInfo.isTwsDevice() || finalDeviceInfo.isHideCase() || finalDeviceInfo.getCaseBattery() <= 0)
                .setGone(R.id.view_case_left, holder.getView(R.id.layout_case).getVisibility() == View.VISIBLE)
                .setGone(R.id.view_case_right, holder.getView(R.id.layout_case).getVisibility() == View.VISIBLE)
                .setGone(R.id.tv_battery_title_left, !finalDeviceInfo.isTwsDevice());
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(finalDeviceInfo).getCaseImg()).into((ImageView) holder.findView(R.id.iv_no_case));

        // A battery value of zero or below is shown as "-" rather than "0%".
        holder.setText(R.id.tv_yes_name, finalDeviceInfo.getName())
                .setText(R.id.tv_battery_left, finalDeviceInfo.getLeftBattery() <= 0 ? "-" : finalDeviceInfo.getLeftBattery() + "%")
                .setText(R.id.tv_battery_right, finalDeviceInfo.getRightBattery() <= 0 ? "-" : finalDeviceInfo.getRightBattery() + "%")
                .setText(R.id.tv_battery_case, finalDeviceInfo.getCaseBattery() <= 0 ? "-" : finalDeviceInfo.getCaseBattery() + "%");


        ProgressBar leftProgressBar = holder.findView(R.id.progress_bar_left);
        ProgressBar rightProgressBar = holder.findView(R.id.progress_bar_right);
        ProgressBar caseProgressBar = holder.findView(R.id.progress_bar_case);

        // The raw battery value goes to the bars unchecked. ProgressBar clamps it into its own min
        // to max range.
        leftProgressBar.setProgress(finalDeviceInfo.getLeftBattery());
        rightProgressBar.setProgress(finalDeviceInfo.getRightBattery());
        caseProgressBar.setProgress(finalDeviceInfo.getCaseBattery());


        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(finalDeviceInfo).getLeftImg()).into((ImageView) holder.findView(R.id.iv_ear_left));
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(finalDeviceInfo).getRightImg()).into((ImageView) holder.findView(R.id.iv_ear_right));
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(finalDeviceInfo).getCaseImg()).into((ImageView) holder.findView(R.id.iv_case));

    }

    /**
     * Returns the first item whose non-empty address equals the argument, or null if none does. A
     * null or empty argument never matches.
     */
    public DeviceInfo getDeviceByClassicsAddress(String classicAddress) {
        for (DeviceInfo deviceInfo : getData()) {
            if (!TextUtils.isEmpty(deviceInfo.getClassicsAddress()) && deviceInfo.getClassicsAddress().equals(classicAddress)) {
                return deviceInfo;
            }
        }
        return null;
    }
}
