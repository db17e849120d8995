/*
 * Base activity that wires up the title bar and immersive status bar as soon as a layout is set,
 * shows one reusable, non-cancelable loading dialog, and registers with EventBus only when a
 * subclass opts in. getTitleBar and getStatusBarConfig build their objects once and cache them, so
 * setContentView, setTitle and the fragments share the same instances. HTTP failures on this
 * listener become a toast of the exception message. onDestroy dismisses the dialog and removes any
 * EventBus registration.
 */
package com.selviro.yssound.app;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.listener.OnHttpListener;
import com.selviro.yssound.R;
import com.selviro.yssound.action.TitleBarAction;
import com.selviro.yssound.action.ToastAction;
import com.selviro.yssound.other.MyUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : Activity 业务基类：标题栏、沉浸式状态栏、加载对话框、EventBus 注册
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private AlertDialog mDialog;
    private TextView mDialogMessageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from throwing when the subclass has
        // already registered itself.
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否注册 EventBus（子类里要有 @Subscribe 方法）
     */
    protected boolean isUseEventBus() {
        // Default false, so most activities never touch EventBus.
        return false;
    }

    /**
     * 布局一加载就初始化标题栏和状态栏，在 initView 之前
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up after super.setContentView because the bar only exists once the layout is
        // inflated; getTitleBar caches the result.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        // Status bar settings are applied first, then the bar is handed to ImmersionBar, which
        // pads it to sit below the status bar.
        getStatusBarConfig().init();
        if (titleBar != null) {
            ImmersionBar.setTitleBar(this, titleBar);
        }
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    public ImmersionBar getStatusBarConfig() {
        // Built once and reused, so changes made on the returned object persist across calls.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色（夜间模式为白色）
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * 状态栏字体深色模式（白天主题）
     */
    public boolean isStatusBarDarkFont() {
        // Theme mode 0 gives dark status-bar text; any other value gives light text.
        return MyUtils.getThemeMode() == 0;
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Searched under android.R.id.content; a null result is not cached, so calls made before
        // the layout is set simply search again later.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button acts as the back key.
        onBackPressed();
    }

    @Override
    public void setTitle(@StringRes int id) {
        // Resolves the string and goes through the CharSequence overload so the window title and
        // the bar get the same text.
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        showDialogMsg(R.string.core_loading);
    }

    /**
     * 显示带文字的加载对话框（已显示时只换文字）
     */
    public void showDialogMsg(@StringRes int id) {
        // A finishing or destroyed activity cannot show a window, so the call is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Built once on first use as a row with a spinner and a message view; later calls only
        // change the text.
        if (mDialog == null) {
            // 20dp in pixels, e.g. 60px on a screen with density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(this);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(this));
            mDialogMessageView = new TextView(this);
            mDialogMessageView.setPadding(padding, 0, 0, 0);
            layout.addView(mDialogMessageView);
            // Not cancelable, so back presses and outside taps leave it up; only hideDialog or
            // onDestroy close it.
            mDialog = new AlertDialog.Builder(this)
                    .setView(layout)
                    .setCancelable(false)
                    .create();
        }
        mDialogMessageView.setText(id);
        // show is skipped when already visible, so repeated calls just swap the message.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (isShowDialog()) {
            mDialog.dismiss();
        }
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Dismissed while the window still exists, and the reference is dropped along with the
        // activity.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        // Unregisters whenever registered, whether by onCreate or by a subclass.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
