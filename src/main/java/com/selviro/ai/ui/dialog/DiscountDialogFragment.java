/*
 * Shows a discount text set through setHintText, with confirm and cancel buttons. Each button
 * dismisses the dialog first and then tells the listener. A listener that is still null makes both
 * buttons only close the dialog.
 */
package com.selviro.ai.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

/**
 * The one-time discount offer: its text, an activate button and a cancel link.
 */
public class DiscountDialogFragment extends BaseDialogFragment {
    /**
     * Read only in initView, so it must be set before the view is created. A null value shows
     * empty text.
     */
    private String hintText;
    private OnDialogClick onDialogClick;

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_disconut;
    }

    @Override
    protected void initView(@NonNull View view) {
        ((TextView) view.findViewById(R.id.tv_discount_text)).setText(hintText);
        // Confirm reports onConfirm.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) {
                onDialogClick.onConfirm();
            }
        });
        // Cancel reports onCancel.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) {
                onDialogClick.onCancel();
            }
        });
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm();

        void onCancel();
    }
}
