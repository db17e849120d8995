/*
 * A dialog at the bottom of the screen with camera, album and cancel choices. Camera and album
 * each dismiss the dialog first, then tell the callback. Cancel only dismisses and reports
 * nothing.
 */
package com.selviro.ai.ui.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

/**
 * Bottom sheet offering camera or album for a new picture.
 */
public class ChoosePhotoDialogFragment extends BaseDialogFragment {
    /**
     * May stay null; the choices then just close the dialog.
     */
    private IPhotoCallBack callBack;

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_choose_photo;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView(@NonNull View view) {
        view.findViewById(R.id.tv_photo).setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onClickCamera();
            }
        });
        view.findViewById(R.id.tv_photo_pick).setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onClickPhotos();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setCallBack(IPhotoCallBack callBack) {
        this.callBack = callBack;
    }

    public interface IPhotoCallBack {
        void onClickCamera();

        void onClickPhotos();
    }
}
