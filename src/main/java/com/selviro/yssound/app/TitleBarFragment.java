/*
 * When its view is created, finds the title bar inside that view, routes its clicks to this
 * fragment and, if a subclass enables it, applies this fragment's own immersive status bar
 * settings. Because fragments share the activity's status bar, the settings are applied again on
 * every onResume. The title bar is cached per view and cleared in onDestroyView, while the
 * ImmersionBar config lasts as long as the fragment.
 */
package com.selviro.yssound.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.selviro.yssound.action.TitleBarAction;

/**
 * desc   : 带标题栏的 Fragment 业务基类：标题栏点击回调、可选的沉浸式状态栏
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A>
        implements TitleBarAction {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView already returns the new view at this point, so the bar is found and set up
        // before super.onViewCreated runs.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 多个页面共用一个 Activity 的状态栏，回到本页时重新应用本页的配置
        if (isStatusBarEnabled()) {
            // Covers returning from a sibling page that applied different status-bar settings.
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so a rebuilt view is searched afresh rather than keeping the old
        // bar.
        mTitleBar = null;
    }

    /**
     * 是否在 Fragment 使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        // Off by default; subclasses that return true get the setup in onViewCreated and onResume.
        return false;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式
     */
    protected ImmersionBar createStatusBarConfig() {
        // Follows the host activity's choice of dark or light text, so it needs an attached
        // activity.
        return ImmersionBar.with(this)
                .statusBarDarkFont(getAttachActivity().isStatusBarDarkFont());
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Only searched once a view exists; a null result is not cached, so the search repeats
        // until a bar is found.
        if (mTitleBar == null && getView() instanceof ViewGroup) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }
}
