/*
 * Shows a web page in a BrowserView, with a progress bar and a status layout that covers the
 * loading and error states. start() ignores empty urls and adds FLAG_ACTIVITY_NEW_TASK when it is
 * called from a non-Activity context. initData sets the title from the Intent if there is one,
 * installs both clients, shows the loading state, then loads the url. The clients then drive the
 * progress bar and switch the status layout to complete or error.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selviro.yssound.R;
import com.selviro.yssound.action.StatusAction;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.widget.BrowserView;
import com.selviro.yssound.widget.StatusLayout;

/**
 * desc   : 浏览器界面
 */
public final class BrowserActivity extends AppActivity implements StatusAction {

    private static final String INTENT_KEY_IN_URL = "url";
    private static final String INTENT_KEY_IN_TITLE = "title";

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /** title 为空时使用网页标题 */
    public static void start(Context context, String url, String title) {
        // An empty or null url returns without starting anything, so the caller gets neither a
        // screen nor an error.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        // Android requires a new task flag when an activity is started from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
    }

    @Override
    protected void initData() {
        String title = getString(INTENT_KEY_IN_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Both clients are set before loadUrl, so the first page's start, error, progress and
        // title callbacks reach them.
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // The loading state stays until onPageFinished calls showComplete, or onReceivedError
        // replaces it with the error state.
        showLoading();
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先后退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reload() {
        mBrowserView.reload();
    }

    private final class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Posted to the main thread queue; tapping the error view calls reload(), which loads
            // the current page again.
            post(() -> showError(listener -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden on every finish, whether the page loaded or failed.
            mProgressBar.setVisibility(View.GONE);
            // 出错时 onReceivedError 投递的 showError 在此之后执行，错误页会保留
            showComplete();
        }
    }

    private final class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 没有指定标题时，用网页标题（不是网址时）
            if (TextUtils.isEmpty(getString(INTENT_KEY_IN_TITLE)) && title != null && !title.startsWith("http")) {
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, which is the ProgressBar's default range.
            mProgressBar.setProgress(newProgress);
        }
    }
}
