/*
 * A general message dialog whose content comes from fields set before it is shown; initView copies
 * them into the views. Each button dismisses the dialog first, then calls the matching listener
 * method. The same setters also serve reuse: every visibility is set both ways on each show, so
 * settings from an earlier show do not carry over.
 */
package com.selviro.ai.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

/**
 * Title, message, optional icon, and confirm / optional cancel buttons. Either button closes the
 * dialog before the listener hears it.
 */
public class MsgDialogFragment extends BaseDialogFragment {
    private String title;
    private String msg;
    /**
     * 0, the default, leaves the icon hidden.
     */
    private int iconResId;
    /**
     * True by default, so the cancel button shows unless setShowCancel(false) is called.
     */
    private boolean isShowCancel = true;
    private OnDialogClick onDialogClick;

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_common;
    }

    @Override
    protected void initView(@NonNull View view) {
        ImageView ivIcon = view.findViewById(R.id.iv_msg_icon);
        TextView tvTitle = view.findViewById(R.id.tv_msg_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        // 0 means no icon.
        if (iconResId != 0) {
            ivIcon.setImageResource(iconResId);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the icon's space, so a dialog without an icon has no blank area
            // where it would be.
            ivIcon.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        tvMsg.setText(msg);
        // Hiding the button does not clear its listener, but a GONE view cannot be tapped.
        tvCancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);

        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) {
                onDialogClick.onCancel();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) {
                onDialogClick.onConfirm();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm();

        void onCancel();
    }
}
