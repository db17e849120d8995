/*
 * Shows a bottom-anchored popup that offers to connect a discovered device, with its name, case
 * image and wallpaper. setData must run before connect is tapped, because the click path reads
 * mDeviceInfo. Tapping connect shows a progress dialog on the top activity and checks the licence
 * locally, skipping the check for BID 8. If the local check fails, a remote check runs, and then
 * SDKUtils is asked to connect. Success dismisses the popup, a rejected licence or failed
 * connection hides the dialog and shows an error, and the close icon is delegated to the listener.
 */
package com.selviro.yssound.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.base.BasePopupWindow;
import com.hjq.base.action.AnimAction;
import com.hjq.http.listener.HttpCallback;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.PopWallpaperFileHelper;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.sdk.SDKUtils;

public final class DeviceScanPopup {

    /**
     * Callback that receives the popup window; the close icon invokes onClose.
     */
    public interface OnListener<T> {

        void onClose(BasePopupWindow popupWindow);

        void onConnect(BasePopupWindow popupWindow);

    }

    public static final class Builder
            extends BasePopupWindow.Builder<Builder> {
        DeviceInfo mDeviceInfo;
        private OnListener mListener;
        /**
         * Activity captured when connect is tapped; the licence and connect callbacks later hide
         * its progress dialog through this reference.
         */
        AppActivity topActivity;

        private ImageView iv_wallpaper;
        private TextView tv_name;

        private ImageView iv_headset;
        private TextView tv_connect;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.device_scan_pop);

            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setOutsideTouchable(false);
            setBackgroundDimAmount(0.5f);

            iv_wallpaper = findViewById(R.id.iv_wallpaper);
            tv_name = findViewById(R.id.tv_name);
            iv_headset = findViewById(R.id.iv_headset);
            tv_connect = findViewById(R.id.tv_connect);

            // Same colour rule as the connected popup: a custom wallpaper or a non-zero theme mode
            // gives white, and mode 0 gives the accent blue.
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

            setOnClickListener(R.id.iv_close, R.id.tv_connect);
        }

        /**
         * Stores the device for the connect flow and shows its case image as the headset picture.
         */
        public Builder setData(DeviceInfo deviceInfo) {
            mDeviceInfo = deviceInfo;
            GlideApp.with(getContext())
                    .load(MyUtils.getDeviceImage(deviceInfo).getCaseImg())
                    .into(iv_headset);

            tv_name.setText(deviceInfo.getName());
            PopWallpaperFileHelper.showWallpaper(iv_wallpaper, PopWallpaperFileHelper.getAutoPopWallpaperFile(getContext()), 10);


            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                mListener.onClose(getPopupWindow());
            } else if (v.getId() == R.id.tv_connect) {
                // The progress dialog lives on the current top activity, so that same activity is
                // kept to hide the dialog on each outcome.
                topActivity = (AppActivity) ActivityManager.getInstance().getTopActivity();
                topActivity.showDialogMsg(R.string.connect_ing);
                // The local licence check runs first, and BID 8 devices skip it. For example, a
                // BID 8 device whose local check fails still goes straight to connectDevice.
                if (MyUtils.checkLicense(mDeviceInfo.getClassicsAddress()) || mDeviceInfo.getBID() == 8) {
                    LogUtils.e("license已校验");
                    connectDevice();
                } else {
                    // Remote licence check; a false result hides the dialog and shows an error,
                    // leaving the popup open so the user can retry or close.
                    MyUtils.checkLicense((AppActivity) getActivity(), mDeviceInfo, new HttpCallback<Boolean>(null) {
                        @Override
                        public void onSucceed(Boolean bool) {
                            if (bool) {
                                connectDevice();
                            } else {
                                topActivity.hideDialog();
                                DialogUtils.showError(getContext(), R.string.license_check_error);
                            }
                        }
                    });
                }

            }
        }

        /**
         * Success hides the dialog and dismisses the popup without calling the listener; failure
         * hides the dialog, shows an error and keeps the popup open.
         */
        final void connectDevice() {
            LogUtils.d("pop click connectDevice");
            SDKUtils.getInstance().connect(mDeviceInfo, new SDKUtils.ConnectListener() {
                @Override
                public void onConnected() {
                    topActivity.hideDialog();
                    dismiss();

                }

                @Override
                public void onConnectFailed() {
                    topActivity.hideDialog();

                    DialogUtils.showError(getContext(), R.string.connect_failed);

                }
            });
        }

        /**
         * Must be set before the close icon is tapped, since onClick calls mListener directly.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


    }
}
