/*
 * Message dialog with one checkbox, built on the shared CommonDialog frame. The constructor
 * inserts the check_message_dialog content into the common container, and the setters fill in the
 * message and checkbox. Button clicks arrive in onClick: confirm reports the checkbox state at the
 * moment of the click, while cancel and the close icon report only the dialog.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;

/**
 * desc   : 带勾选项的消息对话框
 */
public final class CheckMessageDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final TextView mMessageView;
        private final CheckBox mCheckBox;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.check_message_dialog);
            mMessageView = findViewById(R.id.tv_check_message_message);
            mCheckBox = findViewById(R.id.cb_check_message_check);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setCheckMessage(CharSequence text) {
            mCheckBox.setText(text);
            return this;
        }

        public Builder setChecked(boolean checked) {
            mCheckBox.setChecked(checked);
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
                // autoDismiss runs before the listener check, so with auto-dismiss on the dialog
                // closes even when no listener is set; the checked state is read after that from
                // the CheckBox.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), mCheckBox.isChecked());
                }
            } else if (viewId == R.id.tv_ui_cancel || viewId == R.id.iv_ui_close) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /** 点击确定，带上勾选状态 */
        void onConfirm(BaseDialog dialog, boolean checked);

        /**
         * No-op default, so callers only need to implement onConfirm.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
