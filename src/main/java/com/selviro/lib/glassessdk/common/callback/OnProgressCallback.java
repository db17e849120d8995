package com.selviro.lib.glassessdk.common.callback;

/**
 * @ Description: 进度回调
 **/
public interface OnProgressCallback {

    /**
     * 进度回调
     *
     * @param pos 进度
     */
    void onProgress(double pos);
}
