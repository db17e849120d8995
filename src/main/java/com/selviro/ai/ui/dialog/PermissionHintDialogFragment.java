package com.selviro.ai.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

/**
 * A note at the top of the screen telling why a permission is asked while the system request is
 * open; the caller dismisses it when the request returns.
 */
public class PermissionHintDialogFragment extends BaseDialogFragment {
    private String title;
    private String msg;

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_permissions;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    protected void initView(@NonNull View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
