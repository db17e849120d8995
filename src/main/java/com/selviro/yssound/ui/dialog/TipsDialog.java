/*
 * Toast-like dialog with an icon and a message that closes itself. The builder registers itself as
 * show listener, so each show posts itself as a Runnable delayed by mDuration, and run then
 * dismisses the dialog if it is still showing. It builds on BaseDialog directly, not on
 * CommonDialog, and is made non-cancelable.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;

/**
 * desc   : 提示对话框（图标 + 文字），显示一段时间后自动关闭
 */
public final class TipsDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements Runnable, BaseDialog.OnShowListener {

        private final TextView mMessageView;
        private final ImageView mIconView;

        /**
         * Milliseconds before auto-close. The value is read when the dialog is shown, so changing
         * it afterwards leaves an already posted dismissal unchanged.
         */
        private int mDuration = 2000;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);
            setCancelable(false);

            mMessageView = findViewById(R.id.tv_tips_message);
            mIconView = findViewById(R.id.iv_tips_icon);

            addOnShowListener(this);
        }

        public Builder setIcon(@DrawableRes int id) {
            mIconView.setImageResource(id);
            return this;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            postDelayed(this, mDuration);
        }

        @Override
        public void run() {
            // Skips dismissal if the dialog was already closed before the delay ran out.
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
