/*
 * Shared dialog frame that the concrete dialog builders extend. The constructor sets the ui_dialog
 * layout (title, content container, cancel and confirm buttons, close icon) and registers clicks
 * on those three controls, so subclasses handle them in onClick. Subclasses insert their content
 * with setCustomView and hide a button by passing it empty text. From their click handling they
 * call autoDismiss, which closes the dialog only while the auto-dismiss flag is true.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;

/**
 * desc   : 项目通用 Dialog 布局封装（标题、自定义内容、取消/确定按钮）
 */
public final class CommonDialog {

    /**
     * The self-type B lets each setter return the subclass builder, so chained calls keep subclass
     * methods; the unchecked (B) this cast relies on each subclass naming itself as B.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {

        /**
         * Starts true, so button clicks close the dialog unless a caller turns this off.
         */
        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.ui_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm, R.id.iv_ui_close);
        }

        public B setCustomView(@LayoutRes int id) {
            // The container is passed as parent so the inflated view gets matching layout params,
            // but it is not attached here because the other overload adds it at a fixed index.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        /** 内容放在标题下面、按钮上面 */
        public B setCustomView(View view) {
            // Index 1 places the view right after the container's first child; on repeated calls
            // each new view lands at index 1, ahead of the earlier ones.
            mContainerLayout.addView(view, 1);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /** null 或空文字时隐藏取消按钮 */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            updateLine();
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /** null 或空文字时隐藏确定按钮 */
        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            mConfirmView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            updateLine();
            return (B) this;
        }

        /** 显示右上角的关闭按钮 */
        protected void showCloseView(boolean show) {
            findViewById(R.id.iv_ui_close).setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /** 点击按钮后是否自动关闭 */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        private void updateLine() {
            // The divider shows only when both cancel and confirm are visible, so hiding either
            // one with empty text also hides the line.
            mLineView.setVisibility(mCancelView.getVisibility() == View.VISIBLE
                    && mConfirmView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }
}
