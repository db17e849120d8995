/*
 * Text-entry dialog on the CommonDialog frame. The constructor adds the input_dialog content and
 * finds its EditText; setters set the hint, the initial text and a length limit. onClick passes
 * the entered text to the listener on confirm, and reports cancel for the cancel button or close
 * icon.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;

/**
 * desc   : 输入对话框
 */
public final class InputDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private final EditText mInputView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            mInputView = findViewById(R.id.et_input_message);
        }

        public Builder setHint(@StringRes int id) {
            mInputView.setHint(id);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            if (text != null) {
                // Puts the cursor after the prefilled text so typing continues at its end.
                mInputView.setSelection(mInputView.getText().length());
            }
            return this;
        }

        public Builder setMaxLength(int length) {
            // Replaces any existing input filters with this single length limit.
            mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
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
                String content = mInputView.getText().toString();
                // 没有输入内容时保持打开
                if (!content.isEmpty()) {
                    autoDismiss();
                }
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), content);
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

        /** 点击确定时回调，带上输入的内容 */
        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {}
    }
}
