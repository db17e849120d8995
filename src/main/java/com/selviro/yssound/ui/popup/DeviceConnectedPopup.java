/*
 * Shows a bottom-anchored popup with a connected device's name, artwork, wallpaper and battery
 * levels for the left ear, right ear and case. The constructor inflates the layout, caches the
 * views and picks the connect text colour once. setData then fills those views from a DeviceInfo.
 * updateDeviceInfo re-applies newer data for the same classic address without reloading images.
 * Tapping close or connect hands the window to the listener's onClose, so setListener has to be
 * called before the popup can be clicked.
 */
package com.selviro.yssound.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.base.BasePopupWindow;
import com.hjq.base.action.AnimAction;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.PopWallpaperFileHelper;
import com.selviro.yssound.other.bean.DeviceInfo;

public final class DeviceConnectedPopup {

    /**
     * Callback that receives the popup window when either of its two buttons is tapped; the type
     * parameter is not used by the method.
     */
    public interface OnListener<T> {

        void onClose(BasePopupWindow popupWindow);
    }

    public static final class Builder
            extends BasePopupWindow.Builder<Builder> {

        /**
         * Device last passed to setData; its classic address decides whether updateDeviceInfo
         * accepts later data.
         */
        DeviceInfo mDeviceInfo;
        private OnListener mListener;
        AppActivity topActivity;
        private ImageView iv_wallpaper;
        private TextView tv_name;
        private TextView tv_connect;
        View view_case_left;
        View view_case_right;
        View layout_right;
        View layout_case;
        View tv_battery_title_left;
        private TextView tv_battery_left;
        private TextView tv_battery_right;
        private TextView tv_battery_case;
        ProgressBar progress_bar_left;
        ProgressBar progress_bar_right;
        ProgressBar progress_bar_case;
        private ImageView iv_ear_left;
        private ImageView iv_ear_right;
        private ImageView iv_case;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.device_connect_pop);
            // Anchored bottom-centre with the bottom slide animation; outside taps do not dismiss
            // it, and the background is dimmed to half.
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setOutsideTouchable(false);
            setBackgroundDimAmount(0.5f);
            iv_wallpaper = findViewById(R.id.iv_wallpaper);
            tv_name = findViewById(R.id.tv_name);
            tv_connect = findViewById(R.id.tv_connect);
            // A custom popup wallpaper always gets white text; otherwise theme mode 0 (day) gets
            // the accent blue and any other mode (night) gets white.
            if (PopWallpaperFileHelper.isSetPopWallpaper(getContext())) {
                tv_connect.setTextColor(ColorUtils.getColor(R.color.white));
            } else {
                if (MyUtils.getThemeMode() != 0) {
                    //黑夜
                    tv_connect.setTextColor(ColorUtils.getColor(R.color.white));

                } else {
                    //日常
                    tv_connect.setTextColor(ColorUtils.getColor(R.color.common_accent_blue_color));

                }
            }

            view_case_left = findViewById(R.id.view_case_left);
            view_case_right = findViewById(R.id.view_case_right);
            layout_right = findViewById(R.id.layout_right);
            layout_case = findViewById(R.id.layout_case);
            tv_battery_title_left = findViewById(R.id.tv_battery_title_left);
            tv_battery_left = findViewById(R.id.tv_battery_left);
            tv_battery_right = findViewById(R.id.tv_battery_right);
            tv_battery_case = findViewById(R.id.tv_battery_case);
            progress_bar_left = findViewById(R.id.progress_bar_left);
            progress_bar_right = findViewById(R.id.progress_bar_right);
            progress_bar_case = findViewById(R.id.progress_bar_case);
            iv_ear_left = findViewById(R.id.iv_ear_left);
            iv_ear_right = findViewById(R.id.iv_ear_right);
            iv_case = findViewById(R.id.iv_case);
            // The close icon and the connect text both route to onClick, which handles them the
            // same way.
            setOnClickListener(R.id.iv_close, R.id.tv_connect);
        }

        /**
         * First fill, which also loads the device images and the wallpaper.
         */
        public Builder setData(DeviceInfo deviceInfo) {
            return setData(deviceInfo, false);
        }

        /**
         * With refresh true, the Glide image loads and the wallpaper are skipped, so only the
         * name, visibilities, battery text and progress bars change.
         */
        public Builder setData(DeviceInfo deviceInfo, boolean refresh) {

            mDeviceInfo = deviceInfo;
            tv_name.setText(deviceInfo.getName());
            // The right-ear row and the left title appear only for TWS devices, so a single device
            // shows just the left battery row.
            layout_right.setVisibility(deviceInfo.isTwsDevice() ? View.VISIBLE : View.GONE);

            // The case row needs a TWS device, a case that is not hidden and a positive case
            // battery. For example, a TWS device with case battery 0 gives GONE, and then both
            // case placeholder views below become VISIBLE.
            layout_case.setVisibility(deviceInfo.isTwsDevice() && !deviceInfo.isHideCase() && deviceInfo.getCaseBattery() > 0 ? View.VISIBLE : View.GONE);
            view_case_left.setVisibility(layout_case.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            view_case_right.setVisibility(layout_case.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            tv_battery_title_left.setVisibility(deviceInfo.isTwsDevice() ? View.VISIBLE : View.GONE);

            // Zero or negative levels show "-" instead of a percentage (0 gives "-", 85 gives
            // "85%"), while the progress bars below still receive the raw value.
            tv_battery_left.setText(deviceInfo.getLeftBattery() <= 0 ? "-" : deviceInfo.getLeftBattery() + "%");
            tv_battery_right.setText(deviceInfo.getRightBattery() <= 0 ? "-" : deviceInfo.getRightBattery() + "%");
            tv_battery_case.setText(deviceInfo.getCaseBattery() > 0 ? deviceInfo.getCaseBattery() + "%" : "-");
            progress_bar_left.setProgress(deviceInfo.getLeftBattery());
            progress_bar_right.setProgress(deviceInfo.getRightBattery());
            progress_bar_case.setProgress(deviceInfo.getCaseBattery());
            if (!refresh) {
                GlideApp.with(getContext())
                        .load(MyUtils.getDeviceImage(deviceInfo).getLeftImg())
                        .into(iv_ear_left);
                GlideApp.with(getContext())
                        .load(MyUtils.getDeviceImage(deviceInfo).getRightImg())
                        .into(iv_ear_right);
                GlideApp.with(getContext())
                        .load(MyUtils.getDeviceImage(deviceInfo).getCaseImg())
                        .into(iv_case);
                PopWallpaperFileHelper.showWallpaper(iv_wallpaper, PopWallpaperFileHelper.getAutoPopWallpaperFile(getContext()), 10);


            }
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            // Both buttons only notify onClose; this popup starts no connection itself.
            if (v.getId() == R.id.iv_close || v.getId() == R.id.tv_connect) {
                mListener.onClose(getPopupWindow());
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }



        /**
         * Null input is ignored, and so is data before setData has set mDeviceInfo. Data for a
         * different classic address is also ignored. Matching data refreshes the open popup in
         * place without reloading images or wallpaper.
         */
        public void updateDeviceInfo(DeviceInfo deviceInfo) {
            LogUtils.d("updateDeviceInfo", deviceInfo);
            if (deviceInfo != null && mDeviceInfo != null) {
                if (mDeviceInfo.getClassicsAddress().equals(deviceInfo.getClassicsAddress())) {
                    setData(deviceInfo, true);
                }

            }
        }

    }
}
