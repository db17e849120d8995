/*
 * Base fragment that hands the loading dialog to its host AppActivity, so the activity and all its
 * fragments share one dialog, and ties optional EventBus registration to the fragment's view.
 * Registering in onViewCreated pairs with unregistering in onDestroyView, so a fragment whose view
 * is rebuilt registers again each time.
 */
package com.selviro.yssound.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.base.BaseFragment;
import com.selviro.yssound.action.ToastAction;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : Fragment 业务基类：加载对话框交给所在的 Activity，EventBus 注册
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check stops a second register call when a subclass has already registered itself.
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否注册 EventBus（子类里要有 @Subscribe 方法）；视图创建后注册，视图销毁时注销
     */
    protected boolean isUseEventBus() {
        return false;
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        // A detached fragment has no activity and reports no dialog.
        A activity = getAttachActivity();
        return activity != null && activity.isShowDialog();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Before attach or after detach this does nothing.
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    /**
     * 显示带文字的加载对话框
     */
    public void showDialogMsg(@StringRes int id) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialogMsg(id);
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the parent tears down the view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
