/*
 * Runs a non-cancelable, centered dialog that tracks an OTA update. Each show resets it to an
 * in-progress state with an animated loading image. Callers then push progress values through
 * onOtaProgress and end with showOtaResult, which swaps the progress text for a success or failure
 * icon and hint. Any dismissal stops the animation and hands the stored result to the listener.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;

public final class OTADialog {

    public interface OnListener {
        /**
         * otaResult is the value from the last showOtaResult call since the dialog was shown, or
         * false if none ran.
         */
        void onClose(BaseDialog dialog, boolean otaResult);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {


        ImageView iv_loading, iv_close;
        TextView tv_ota_progress;
        TextView tv_ota_hint;
        ImageView iv_ota_status;
        View view_progress_text;

        private OnListener mListener;


        @SingleClick
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            }

        }


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ota_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);
            // The back key and outside touches cannot close the dialog, so the close button or a
            // caller's dismiss is the only way out.
            setCancelable(false);

            iv_loading = findViewById(R.id.iv_loading);
            iv_close = findViewById(R.id.iv_close);
            tv_ota_progress = findViewById(R.id.tv_ota_progress);
            tv_ota_hint = findViewById(R.id.tv_ota_hint);
            iv_ota_status = findViewById(R.id.iv_ota_status);
            view_progress_text = findViewById(R.id.view_progress_text);
            // Routes clicks on the close image to onClick above.
            setOnClickListener(R.id.iv_close);

            addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    // Stopping the animation here covers every dismiss path, not only the close
                    // button.
                    updateLoading(false);
                    if (mListener != null) {
                        mListener.onClose(getDialog(), mOtaResult);
                    }
                }
            });
            addOnShowListener(new BaseDialog.OnShowListener() {
                @Override
                public void onShow(BaseDialog dialog) {
                    // The spinner restarts and the last result is cleared on every show, so a
                    // reused dialog starts as a new update.
                    mOtaResult = false;
                    iv_ota_status.setVisibility(View.GONE);
                    tv_ota_progress.setVisibility(View.VISIBLE);
                    view_progress_text.setVisibility(View.VISIBLE);
                    tv_ota_hint.setText(R.string.ota_updating);
                    updateLoading(true);
                }
            });
        }

        private void updateLoading(boolean start) {
            if (start) {
                // A new animation is loaded on each start, so a restarted show gets its own
                // animation object.
                Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
                iv_loading.startAnimation(rotateAnim);
            } else {
                iv_loading.clearAnimation();
            }
        }

        public void onOtaProgress(int progress) {
            // The number is shown as is, with no clamping or suffix; for example, 42 displays
            // "42".
            tv_ota_progress.setText(String.valueOf(progress));
        }


        public void onOtaStart() {

        }

        /**
         * False from each show until showOtaResult runs, so closing the dialog before any result
         * reaches the listener as a failed update.
         */
        boolean mOtaResult;

        public void showOtaResult(boolean succeed) {
            iv_ota_status.setImageResource(succeed ? R.mipmap.ic_blue_correct : R.mipmap.ic_blue_error);
            tv_ota_hint.setText(succeed ? R.string.ota_succeed : R.string.ota_failure);
            iv_ota_status.setVisibility(View.VISIBLE);
            tv_ota_progress.setVisibility(View.GONE);
            view_progress_text.setVisibility(View.GONE);
            mOtaResult = succeed;
            // The dialog stays open after a result; the listener only learns `succeed` once it is
            // dismissed.
            updateLoading(false);
        }

        /**
         * A later call replaces the earlier listener; null is allowed, since the dismiss handler
         * checks for it.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

}
