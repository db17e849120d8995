/*
 * Plain message dialog on the CommonDialog frame. The constructor adds the message_dialog content,
 * and setMessage fills in its text. onClick maps confirm to onConfirm, and cancel or the close
 * icon to onCancel, each after autoDismiss.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;

/**
 * desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener mListener;

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /** 是否显示右上角的关闭按钮 */
        public Builder setCloseView(boolean show) {
            // Forwards to the protected CommonDialog helper so callers outside the dialog package
            // can toggle the close icon.
            showCloseView(show);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel || viewId == R.id.iv_ui_close) {
                // The close icon counts as cancel, so both fire onCancel; with auto-dismiss off
                // the dialog stays open and the listener has to dismiss it.
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /** 点击确定时回调 */
        void onConfirm(BaseDialog dialog);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {}
    }
}
