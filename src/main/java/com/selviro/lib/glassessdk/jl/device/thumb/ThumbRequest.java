/*
 * Carries one thumbnail request: the files to fetch, a flag asking for a video frame thumbnail,
 * and the listener that receives the outcome. The listener sits in an AtomicReference. cancel()
 * empties that reference before asking DeviceThumbHelper to drop the request, so any start,
 * completion or failure that arrives afterwards is silently discarded. VideoThumbQueueTask treats
 * a request whose list is null as its stop signal.
 */
package com.selviro.lib.glassessdk.jl.device.thumb;

import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.jl.device.DeviceThumbHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 缩略图请求类
 */
public final class ThumbRequest {

    /**
     * 请求的文件列表
     */
    public final List<FileInfo> list;
    /**
     * 请求视频帧缩略图
     */
    public boolean requestFrameThumb;
    /**
     * 请求监听器的引用
     */
    private final AtomicReference<OnRequestListener<FileInfo>> listenerRef = new AtomicReference<>();


    public ThumbRequest(List<FileInfo> list, boolean requestFrameThumb, OnRequestListener<FileInfo> listener) {
        this.list = list;
        this.requestFrameThumb = requestFrameThumb;
        listenerRef.set(listener);
    }

    public ThumbRequest(List<FileInfo> list, OnRequestListener<FileInfo> listener) {
        this(list, false, listener);
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // The listener is detached first so that a result racing with the helper's cancel is not
        // delivered.
        listenerRef.getAndSet(null);
        DeviceThumbHelper.getInstance().cancel(this);
    }

    /**
     * 请求开始时被调用
     */
    public void onStart() {
        // The reference is read once into a local, so a concurrent cancel() between the null check
        // and the call cannot cause a NullPointerException.
        OnRequestListener<FileInfo> listener = listenerRef.get();
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 请求成功时被调用
     *
     * @param t     请求的原始数据
     * @param bytes 返回的字节数组数据
     */
    public void onCompleted(FileInfo t, byte[] bytes) {
        OnRequestListener<FileInfo> listener = listenerRef.get();
        if (listener != null) {
            listener.onCompleted(t, bytes);
        }
    }

    /**
     * 请求失败时被调用
     *
     * @param error 错误信息
     */
    public void onFailure(String error) {
        OnRequestListener<FileInfo> listener = listenerRef.get();
        if (listener != null) {
            listener.onFailure(error);
        }
    }
}
