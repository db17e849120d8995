/*
 * Asks for one line of text under a title, with a hint in the empty field. Title and hint are read
 * only when the view is created, so they must be set before showing. Cancel and confirm both
 * dismiss first. Confirm then passes the field's text, which is an empty string if nothing was
 * typed.
 */
package com.selviro.ai.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

/**
 * A title and one text field; confirm hands the typed text to the listener.
 */
public class EditDialogFragment extends BaseDialogFragment {
    private String title;
    private String hintText;
    private OnDialogClick onDialogClick;

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_common_edit;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Captured by the confirm lambda below, so its text can still be read after dismiss().
        EditText etInput = view.findViewById(R.id.et_input);
        ((TextView) view.findViewById(R.id.tv_msg_title)).setText(title);
        etInput.setHint(hintText);

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) {
                onDialogClick.onCancel();
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (onDialogClick != null) {
                // Reads the field when the button is tapped, not when the view was built, so the
                // text is whatever was typed last.
                onDialogClick.onConfirm(etInput.getText().toString());
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setOnDialogClick(OnDialogClick onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    public interface OnDialogClick {
        void onConfirm(String text);

        void onCancel();
    }
}
