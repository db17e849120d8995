/*
 * Shows a web page in an embedded browser, with pull-to-refresh and a status layer for loading and
 * error states. The address travels in the fragment arguments set by newInstance; the no-argument
 * factory supplies a fixed default address. initData attaches the view and chrome clients, starts
 * the load and shows the loading state. The view client then either ends the refresh and clears
 * the status when the page finishes, or shows an error whose retry reloads. The back key and the
 * title-bar left button both step back through browser history when there is any.
 */
package com.selviro.yssound.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.selviro.yssound.R;
import com.selviro.yssound.action.StatusAction;
import com.selviro.yssound.aop.CheckNet;
import com.selviro.yssound.aop.Log;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.ui.activity.HomeActivity;
import com.selviro.yssound.widget.BrowserView;
import com.selviro.yssound.widget.StatusLayout;

/**
 * 小云商城
 */
public final class MallFragment extends TitleBarFragment<HomeActivity>
        implements StatusAction, OnRefreshListener {

    /**
     * Argument key that newInstance uses to store the address and initData uses to read it back.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    public static MallFragment newInstance() {
        return newInstance("https://api.ximalaya.com/xmly-iot-api/device/url/acmevendor");
    }

    @Log
    public static MallFragment newInstance(@Nullable String url) {
        final MallFragment fragment = new MallFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.mall_fragment;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // Loads the address stored under the argument key. showLoading follows so the loading
        // layer covers the page until onPageFinished or onReceivedError replaces it.
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
        showLoading();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Shared by pull-to-refresh and by the retry action of the error state, so both paths reload
     * the current page rather than the starting address.
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public void onLeftClick(View view) {
        // The base handler is not called after the log line. With no browser history, the left
        // button therefore does nothing here.
        LogUtils.e("onLeftClick","onLeftClick");
                if(mBrowserView.canGoBack()){
                    mBrowserView.goBack();
                }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the browser has a page to go back to. Otherwise it passes
        // to the base handler unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            // 不退出应用
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return true;
    }

    private final class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * 网页加载错误时回调
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error layer is posted rather than shown directly inside the client callback. Its
            // retry listener calls reload, which leads back into onPageFinished or here again.
            post(() -> showError(listener -> reload()));
        }

        /**
         * 网页加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for the first load and for every reload. It ends any pull-to-refresh in
            // progress and replaces the loading or error layer with the page.
            mRefreshLayout.finishRefresh();
            showComplete();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private final class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 标题不是网址时才设置为页面标题
            if (title != null && !title.startsWith("http")) {
                // For example, a page that reports its own address as the title is skipped, and so
                // is a null title. In both cases the previous title stays.
                setTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }
    }

}
