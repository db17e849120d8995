package com.selviro.ai.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

/**
 * A spinner shown while work is in progress; callers make it non-cancelable and dismiss it.
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_loading;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(@NonNull View view) {
    }
}
