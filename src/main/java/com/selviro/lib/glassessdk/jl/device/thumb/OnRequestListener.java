package com.selviro.lib.glassessdk.jl.device.thumb;

/**
 * 请求监听器
 *
 * @param <T> 传递给监听器的参数类型
 */
public interface OnRequestListener<T> {

    /**
     * 开始请求
     */
    void onStart();

    /**
     * 请求失败
     *
     * @param error 错误信息
     */
    void onFailure(String error);

    /**
     * 请求成功
     *
     * @param t     请求的原始数据
     * @param bytes 返回的字节数组数据
     */
    void onCompleted(T t ,byte[] bytes);
}
