/*
 * Default methods give any class that supplies getStatusLayout a loading, done and failed state;
 * each call goes straight to that one layout.
 */
package com.selviro.yssound.action;

import com.selviro.yssound.R;
import com.selviro.yssound.widget.StatusLayout;

/**
 * 状态布局意图：加载中、加载完成、加载失败（可重试）
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示加载中
     */
    default void showLoading() {
        // Needs getStatusLayout to return a non-null layout here.
        getStatusLayout().showLoading();
    }

    /**
     * 显示加载完成
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        // A missing or already hidden layout makes this a no-op, so calling it twice does nothing
        // more.
        if (layout == null || !layout.isShow()) {
            return;
        }
        layout.hide();
    }

    /**
     * 显示错误提示，点击后回调 listener 重试
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        // No image, the shared error text, and the listener fires when the user taps to retry.
        layout.showLayout(null, layout.getResources().getString(R.string.core_status_error), listener);
    }
}
