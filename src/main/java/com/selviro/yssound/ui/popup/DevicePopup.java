/*
 * Shows a dimmed, bottom-anchored popup with one device's image and name, and lets the user close
 * it or connect to that device. setData stores the device and fills the views. A connect click
 * shows a progress dialog on the top activity, then checks the license either locally or remotely,
 * and finally hands the device to SDKUtils. The SDK callbacks hide the dialog and then either
 * dismiss the popup or show an error. Call setData before any connect click, because the click
 * handler reads mDeviceInfo.
 */
package com.selviro.yssound.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.sdk.SDKUtils;

public final class DevicePopup {

    public static final class Builder
            extends BasePopupWindow.Builder<DevicePopup.Builder> {

        private OnListener mListener;
        private TextView tv_name;
        private ImageView iv_headset;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.device_pop);
            setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            // Slide in from the bottom
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            // Touches outside the popup do not dismiss it, so the close button is the way out.
            setOutsideTouchable(false);
            setBackgroundDimAmount(0.5f);
            tv_name = findViewById(R.id.tv_name);
            iv_headset = findViewById(R.id.iv_headset);
            setOnClickListener(R.id.iv_close, R.id.tv_connect);
        }

        /**
         * Stays null until setData runs, and onClick and connectDevice both read it without a null
         * check.
         */
        DeviceInfo mDeviceInfo;

        public DevicePopup.Builder setData(DeviceInfo deviceInfo) {
            mDeviceInfo = deviceInfo;
            // Load the device image
            GlideApp.with(getContext())
                    .load(MyUtils.getDeviceImage(deviceInfo).getCaseImg())
                    .into(iv_headset);
            // Show the device name
            tv_name.setText(deviceInfo.getName());
            return this;
        }

        /**
         * Captured on each connect click and reused by the asynchronous license and connect
         * callbacks to hide the progress dialog; the cast assumes the top activity is an
         * AppActivity.
         */
        AppActivity topActivity ;

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                // The builder does not dismiss itself here; closing is left to the listener, so
                // setListener must be called before the close button is used.
                mListener.onClose(getPopupWindow());
            } else if (v.getId() == R.id.tv_connect) {
                topActivity = (AppActivity) ActivityManager.getInstance().getTopActivity();
                topActivity.showDialogMsg(R.string.connect_ing);
                // Devices with a cached license or BID 8 skip the remote license check
                if (MyUtils.checkLicense(mDeviceInfo.getClassicsAddress()) || mDeviceInfo.getBID() == 8){
                    LogUtils.e("license\u5df2\u6821\u9a8c");
                    connectDevice();
                }else {
                    // Only a true result continues to connectDevice; a false result hides the
                    // progress dialog and shows the license error while the popup stays open.
                    MyUtils.checkLicense(((AppActivity)getActivity()), mDeviceInfo, new HttpCallback<Boolean>(null) {
                        @Override
                        public void onSucceed(Boolean result) {
                            if (result){
                                connectDevice();
                            }else {
                                topActivity.hideDialog();
                                DialogUtils.showError(getContext(), R.string.license_check_error);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Both license paths end here; success hides the dialog and dismisses the popup, while
         * failure keeps the popup open and shows a connect error so the user can try again.
         */
        void connectDevice(){
            SDKUtils.getInstance().connect(mDeviceInfo, new SDKUtils.ConnectListener() {
                @Override
                public void onConnected() {
                    topActivity.hideDialog();
                    dismiss();
                }

                @Override
                public void onConnectFailed() {
                    topActivity.hideDialog();
                    DialogUtils.showError(getContext(),R.string.connect_failed);
                }
            });
        }

        public DevicePopup.Builder setListener(DevicePopup.OnListener listener) {
            mListener = listener;
            return this;
        }
    }


    public interface OnListener<T> {

        /**
         * Close clicked
         */
        void onClose(BasePopupWindow popupWindow);

        /**
         * Connect clicked
         */
        void onConnect(BasePopupWindow popupWindow);
    }
}
