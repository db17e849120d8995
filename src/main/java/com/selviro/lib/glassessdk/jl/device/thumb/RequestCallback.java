package com.selviro.lib.glassessdk.jl.device.thumb;

/**
 * Returning true parks the queue thread until wake() or stopRunning() is called.
 */
public interface RequestCallback<T> {

    /**
     * 请求处于执行队列时被回调
     *
     * @param request 请求的对象
     * @return true=等待被唤醒后再处理下一个请求，false=继续执行
     */
    boolean onRequest(T request);
}
