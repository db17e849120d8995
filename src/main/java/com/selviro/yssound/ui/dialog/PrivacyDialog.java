/*
 * Privacy consent dialog on the CommonDialog frame. Besides confirm and cancel, the constructor
 * registers clicks on two links in the privacy_dialog content. These links open the privacy policy
 * and user agreement URLs from AppConstant.Config in BrowserActivity.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;
import com.selviro.yssound.other.AppConstant;
import com.selviro.yssound.ui.activity.BrowserActivity;

/**
 * desc   : 隐私政策与用户协议对话框
 */
public final class PrivacyDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.privacy_dialog);
            setOnClickListener(R.id.tv_privacy_policy, R.id.tv_privacy_agreement);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Link taps neither dismiss the dialog nor notify the listener, so it stays up for the
            // accept or decline choice.
            if (viewId == R.id.tv_privacy_policy) {
                BrowserActivity.start(getContext(), AppConstant.Config.getPrivacyUrl());
            } else if (viewId == R.id.tv_privacy_agreement) {
                BrowserActivity.start(getContext(), AppConstant.Config.getUserAgreementUrl());
            } else if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel || viewId == R.id.iv_ui_close) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Unlike the other dialog listeners here, onCancel has no default body, so every
     * implementation must handle declining.
     */
    public interface OnListener {

        /** 同意 */
        void onConfirm(BaseDialog dialog);

        /** 不同意 */
        void onCancel(BaseDialog dialog);
    }
}
