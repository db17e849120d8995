/*
 * Binds earbud devices into rows that switch between a disconnected layout and a connected layout
 * with battery text, progress bars and part images. A row whose classic address the SDK reports as
 * connected is drawn from the SDK's current device info instead of the list entry, so live values
 * show without changing the list. getDeviceByClassicsAddress finds a held entry by its address.
 */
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

public class DeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {


    public DeviceAdapter() {
        super(R.layout.device_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceInfo deviceInfo) {
        // Only the local variable changes; the stored list entry is left as it was.
        if (SDKUtils.getInstance().isConnect(deviceInfo.getClassicsAddress())) {
            deviceInfo = SDKUtils.getInstance().getDeviceInfo();
        }

        // setGone hides a view when its flag is true, so connected devices show layout_yes and the
        // rest show layout_no.
        holder.setGone(R.id.layout_no, deviceInfo.isConnect())
                .setGone(R.id.layout_yes, !deviceInfo.isConnect());


        holder.setText(R.id.tv_no_name, deviceInfo.getName())
                .setText(R.id.tv_no_mac, deviceInfo.getClassicsAddress());
        // The case block is hidden for non-TWS devices, a case marked hidden, or a case battery of
        // zero or below; the spacer views read layout_case's visibility, so they must follow its
        // setGone in this chain, and they show only when the case block is gone.
        holder.setGone(R.id.layout_right, !deviceInfo.isTwsDevice())
                .setGone(R.id.layout_case, !deviceInfo.isTwsDevice() || deviceInfo.isHideCase() || deviceInfo.getCaseBattery() <= 0)
                .setGone(R.id.view_case_left, holder.getView(R.id.layout_case).getVisibility() == View.VISIBLE)
                .setGone(R.id.view_case_right, holder.getView(R.id.layout_case).getVisibility() == View.VISIBLE)
                .setGone(R.id.tv_battery_title_left, !deviceInfo.isTwsDevice());
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(deviceInfo).getCaseImg()).into((ImageView) holder.findView(R.id.iv_no_case));

        // Zero or below shows "-", otherwise a percentage, e.g. 85 gives "85%".
        holder.setText(R.id.tv_yes_name, deviceInfo.getName())
                .setText(R.id.tv_battery_left, deviceInfo.getLeftBattery() <= 0 ? "-" : deviceInfo.getLeftBattery() + "%")
                .setText(R.id.tv_battery_right, deviceInfo.getRightBattery() <= 0 ? "-" : deviceInfo.getRightBattery() + "%")
                .setText(R.id.tv_battery_case, deviceInfo.getCaseBattery() <= 0 ? "-" : deviceInfo.getCaseBattery() + "%");


        ProgressBar leftProgressBar = holder.findView(R.id.progress_bar_left);
        ProgressBar rightProgressBar = holder.findView(R.id.progress_bar_right);
        ProgressBar caseProgressBar = holder.findView(R.id.progress_bar_case);

        leftProgressBar.setProgress(deviceInfo.getLeftBattery());
        rightProgressBar.setProgress(deviceInfo.getRightBattery());
        caseProgressBar.setProgress(deviceInfo.getCaseBattery());


        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(deviceInfo).getLeftImg()).into((ImageView) holder.findView(R.id.iv_ear_left));
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(deviceInfo).getRightImg()).into((ImageView) holder.findView(R.id.iv_ear_right));
        GlideApp.with(getContext()).load(MyUtils.getDeviceImage(deviceInfo).getCaseImg()).into((ImageView) holder.findView(R.id.iv_case));

    }

    /**
     * Returns the first entry whose non-empty classic address equals the argument, or null;
     * entries with an empty address never match.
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
