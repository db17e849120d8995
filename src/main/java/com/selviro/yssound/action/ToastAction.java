/*
 * Lets implementing classes show toasts through default methods that pass text, a string resource
 * id or any object to ToastUtils.
 */
package com.selviro.yssound.action;

import com.hjq.toast.ToastUtils;

public interface ToastAction {

    /**
     * 吐司
     */
    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * 吐司
     */
    default void toast(int id) {
        ToastUtils.show(id);
    }

    /**
     * 吐司
     */
    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
