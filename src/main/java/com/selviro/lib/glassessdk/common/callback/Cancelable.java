package com.selviro.lib.glassessdk.common.callback;

/**
 * @ Description: 可取消接口
 **/
public interface Cancelable {

    /**
     * 取消请求
     */
    void cancel();
}
