/*
 * Decorates an OnResultCallback so that results go through HandlerUtil.post instead of being
 * invoked directly, and so that the request can be cancelled. cancel clears the delegate and
 * forwards to the Cancelable attached by setCancelable, which returns the wrapper for chaining.
 */
package com.selviro.lib.glassessdk.common.callback;

import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

/**
 * @ Description: OnResultCallback的包装类
 * 1、带有Cancelable接口，可以执行取消
 **/
public class OnResultCallbackWrapper<T> implements OnResultCallback<T>, Cancelable {

    /**
     * 可取消接口
     */
    private volatile Cancelable cancelable;

    /**
     * 回调接口
     */
    private volatile OnResultCallback<T> callback;

    /**
     * 构造函数
     *
     * @param callback 真正的回调
     */
    public OnResultCallbackWrapper(OnResultCallback<T> callback) {

        this.callback = callback;
    }

    /**
     * 设置可取消的实现接口
     *
     * @param cancelable 可取消接口
     * @return 当前包装对象
     */
    public OnResultCallbackWrapper setCancelable(Cancelable cancelable) {

        this.cancelable = cancelable;
        return this;
    }

    @Override
    public void onFailure(Throwable e) {

        if (null != callback) {
            HandlerUtil.post(() -> {
                // Checked again when the posted task runs. A cancel between posting and running
                // suppresses delivery, and volatile makes the cleared field visible across
                // threads.
                if (null != callback) {
                    callback.onFailure(e);
                }
            });
        }
    }

    @Override
    public void onSuccess(T t) {

        if (null != callback) {
            HandlerUtil.post(() -> {
                if (null != callback) {
                    callback.onSuccess(t);
                }
            });
        }
    }

    @Override
    public void cancel() {

        // Cleared before forwarding, so results that arrive during or after cancellation are
        // dropped.
        this.callback = null;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

}
