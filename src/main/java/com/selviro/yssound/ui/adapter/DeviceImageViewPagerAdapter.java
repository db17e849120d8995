/*
 * Pager adapter that draws each DeviceImageInfo page as left ear, right ear and case images, with
 * layout visibility decided by one device snapshot taken from the SDK. Every page shares that
 * snapshot for its TWS and case flags, while the images come from each page's own item.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppAdapter;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.bean.DeviceImageInfo;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.sdk.SDKUtils;

/**
 *    desc   : 图片浏览适配器
 */
public final class DeviceImageViewPagerAdapter extends AppAdapter<DeviceImageInfo> {
   /**
    * Read once when the adapter is built, before the constructor body runs; later changes to the
    * SDK's device info reach pages only if this field is reassigned, and binding needs it to be
    * non-null.
    */
   DeviceInfo deviceInfo= SDKUtils.getInstance().getDeviceInfo();
    public DeviceImageViewPagerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final View layout_right;
        private final View layout_case;
        private final ImageView iv_ear_left;
        private final ImageView iv_ear_right;
        private final ImageView iv_case;
        private final View view_case_left;
        private final View view_case_right;

        private ViewHolder() {
            super(R.layout.device_color_image_item);
            layout_right = findViewById(R.id.layout_right);
            layout_case = findViewById(R.id.layout_case);
            iv_ear_left = findViewById(R.id.iv_ear_left);
            iv_ear_right = findViewById(R.id.iv_ear_right);
            iv_case = findViewById(R.id.iv_case);
            view_case_left = findViewById(R.id.view_case_left);
            view_case_right = findViewById(R.id.view_case_right);
        }

        @Override
        public void onBindView(int position) {
            DeviceImageInfo item = getItem(position);
            // The right ear, case image and right layout appear only for TWS devices.
            iv_ear_right.setVisibility(deviceInfo.isTwsDevice() ? View.VISIBLE : View.GONE);
            iv_case.setVisibility(deviceInfo.isTwsDevice() ? View.VISIBLE : View.GONE);
            layout_right.setVisibility(deviceInfo.isTwsDevice() ? View.VISIBLE : View.GONE);
            // The case layout needs a TWS device, a case not marked hidden and a case battery
            // above zero; it is set before the spacer lines below read its visibility.
            layout_case.setVisibility(deviceInfo.isTwsDevice() && !deviceInfo.isHideCase() && deviceInfo.getCaseBattery() > 0 ? View.VISIBLE : View.GONE);
            // Spacers fill in only when the case layout is gone, e.g. a TWS device with case
            // battery 0 shows both spacers.
            view_case_left.setVisibility(layout_case.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            view_case_right.setVisibility(layout_case.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            GlideApp.with(getContext()).load(item.getLeftImg()).into(iv_ear_left);

            GlideApp.with(getContext()).load(item.getRightImg()).into(iv_ear_right);
            GlideApp.with(getContext()).load(item.getCaseImg()).into(iv_case);
        }
    }
}
