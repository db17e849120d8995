package com.selviro.lib.glassessdk.common.callback;

/**
 * @ Description: 回执回调
 **/
public interface OnResultCallback<T> {

    /**
     * 成功回调
     *
     * @param t 返回成功数据
     */
    void onSuccess(T t);

    /**
     * 失败回调
     *
     * @param e 返回失败异常
     */
    void onFailure(Throwable e);
}
