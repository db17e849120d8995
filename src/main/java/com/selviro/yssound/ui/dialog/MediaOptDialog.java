/*
 * Shows a non-cancelable progress dialog for one media operation, whose kind (photo, audio, video,
 * sync or download) is set through setOptType. Each time the dialog is shown, onStart resets the
 * views and starts the loading animation. Callers then push counts through onProgress and finish
 * with showResult, which shows a success or error icon and the confirm button. Either button
 * dismisses the dialog, and the dismiss listener stops the animation and reports the type and the
 * last result to OnListener. optType must be set before showing, because onStart and the update
 * methods switch on it.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.other.bean.OptType;

import java.util.Locale;

/**
 * desc   : 媒体操作进度对话框
 */
public final class MediaOptDialog{

    public interface OnListener {

        /**
         * 对话框关闭
         */
        void onClose(OptType optType, boolean isSuccess);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        /**
         * Reset to false by onStart and set by showResult; the dismiss listener passes it to
         * onClose, so a dialog closed before any result reports failure.
         */
        private boolean isSucceed;


        private OptType optType;
        private ImageView iv_loading;
        private ImageView iv_close;
        private TextView tv_progress;
        private View view_progress_text;
        private TextView tv_progress_sub;
        private ImageView iv_status;
        private TextView tv_hint;
        private View tv_confirm;
        private OnListener mListener;


        public Builder(Context context) {
            super(context);


            setContentView(R.layout.media_opt_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);
            // The back key and outside touches do not close the dialog; the close and confirm
            // buttons do.
            setCancelable(false);

            iv_loading = findViewById(R.id.iv_loading);
            iv_close = findViewById(R.id.iv_close);
            tv_progress = findViewById(R.id.tv_progress);
            view_progress_text = findViewById(R.id.view_progress_text);
            tv_progress_sub = findViewById(R.id.tv_progress_sub);
            iv_status = findViewById(R.id.iv_status);
            tv_hint = findViewById(R.id.tv_hint);
            tv_confirm = findViewById(R.id.tv_confirm);




            setOnClickListener(R.id.iv_close, R.id.tv_confirm);
            // This runs on every dismiss path, so the animation is always stopped and the listener
            // learns the outcome however the dialog was closed.
            addOnDismissListener(dialog -> {
                updateLoading(false);
                if (mListener != null) {
                    mListener.onClose(optType,isSucceed);
                }
            });

            // Every show starts from a clean state, so a reused builder does not keep the previous
            // result on screen.
            addOnShowListener(dialog -> {
                onStart();
            });




        }

        private void updateLoading(boolean isLoading) {
            if (isLoading){
                // Clearing any running animation first makes a repeated call restart the spin from
                // the beginning.
                if (iv_loading.getAnimation()!=null){
                    iv_loading.clearAnimation();
                }
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
                iv_loading.startAnimation(animation);
            }else {
                iv_loading.clearAnimation();
            }
        }

        public void onStart() {
            isSucceed = false;
            iv_status.setVisibility(View.GONE);
            tv_progress.setVisibility(View.VISIBLE);
            view_progress_text.setVisibility(View.GONE);
            tv_progress_sub.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
            tv_hint.setText("");

            updateLoading(true);

            // PHOTO hides the counter entirely, SYNC hides it but still resets it to 0, and
            // DOWNLOAD also shows a percentage line and the saving hint.
            switch (optType){
                case PHOTO:
                    tv_progress.setVisibility(View.GONE);
                    view_progress_text.setVisibility(View.GONE);
                    tv_progress.setText("");
                    break;
                case AUDIO:
                    tv_progress.setText("0");
                    break;
                case VIDEO:
                    tv_progress.setText("0");
                    break;
                case SYNC:
                    tv_progress.setVisibility(View.GONE);
                    tv_progress.setText("0");
                    break;
                case DOWNLOAD:
                    tv_progress_sub.setVisibility(View.VISIBLE);
                    tv_hint.setText(R.string.glasses_file_save_ing);
                    tv_progress.setText("0");
                    tv_progress_sub.setText("0%");
                    break;
            }


        }

        public void onProgress(long now, long total) {
            // Passes 0 as the percentage, which only DOWNLOAD displays; for example, onProgress(3,
            // 10) on AUDIO shows "3/10".
            onProgress(now,total,0);
        }
        public void onProgress(long now, long total,int progress) {


            switch (optType){
                case PHOTO:
                    tv_progress.setText("");
                    break;
                case AUDIO:
                    // Locale.US keeps the digits and separator in ASCII whatever the device
                    // language is.
                    tv_progress.setText(String.format(Locale.US,"%d/%d",now,total));
                    break;
                case VIDEO:
                    tv_progress.setText(String.format(Locale.US,"%d/%d",now,total));
                    break;
                case SYNC:
                    tv_progress.setText(String.format(Locale.US,"%d/%d",now,total));
                    break;
                case DOWNLOAD:
                    tv_progress.setText(String.format(Locale.US,"%d/%d",now,total));
                    tv_progress_sub.setText(progress + "%");
                    break;
            }


        }


        public void showResult(boolean isSucceed, String hint) {
            // Passes 0 for both counts, which only the DOWNLOAD text uses.
            showResult(isSucceed,0,0,hint);
        }
        public void showResult(boolean isSucceed,int cur,int total, String hint) {


            // Stored so that the dismiss listener reports this outcome rather than the false set
            // by onStart.
            this.isSucceed = isSucceed;
            iv_status.setImageResource(isSucceed?R.mipmap.ic_blue_correct:R.mipmap.ic_blue_error);
            iv_status.setVisibility(View.VISIBLE);
            tv_progress.setVisibility(View.GONE);
            view_progress_text.setVisibility(View.GONE);
            tv_progress_sub.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);

            updateLoading(false);

            String text;
            switch (optType){
                case DOWNLOAD:
                    // Only DOWNLOAD builds a hint, inserting cur and total as strings into the
                    // save-complete resource; every other type starts from empty text.
                    text = tv_hint.getContext().getString(R.string.glasses_file_save_complete,String.valueOf(cur),String.valueOf(total));
                    break;
                default:
                    text = "";
                    break;
            }


            // 失败时附加错误信息
            if (!isSucceed&&!TextUtils.isEmpty(hint)){
                text = text+":"+hint;
            }
            tv_hint.setText(text);


        }


        @SingleClick
        @Override
        public void onClick(View view) {
            // Both buttons only dismiss; the result reaches the listener through the dismiss
            // listener, not from here.
            int id = view.getId();
            if (id == R.id.iv_close) {
                dismiss();
            } else if (id == R.id.tv_confirm) {
                dismiss();
            }
        }

        /**
         * 设置对话框回调
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        /**
         * Must be called before the dialog is shown; a null type would make the switch in onStart
         * throw.
         */
        public Builder setOptType(OptType type) {

            this.optType = type;

            return this;
        }
    }
}
