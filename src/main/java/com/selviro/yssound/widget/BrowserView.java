/*
 * WebView tied to a lifecycle. Once setLifecycleOwner registers it as observer, resume and pause
 * events resume and pause the page and the WebView timers. A destroy event unregisters the view
 * and tears it down. The constructor enables JavaScript, DOM storage and wide-viewport layout;
 * BrowserViewClient, when set, hands non-http links to other apps through an ACTION_VIEW intent.
 */
package com.selviro.yssound.widget;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * desc   : 基于系统 WebView 的浏览器控件，跟随生命周期暂停、恢复和销毁
 */
public final class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Compatibility mode lets the WebView decide per resource whether insecure content may
        // load on a secure page, instead of always or never allowing it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // resumeTimers and pauseTimers act on every WebView in the process, not only this
                // one, so pausing one BrowserView also pauses JavaScript timers in the others.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // Unregistering first keeps further events away from a destroyed view; destroy
                // comes last because the WebView must not be used after it.
                source.getLifecycle().removeObserver(this);
                stopLoading();
                clearHistory();
                removeAllViews();
                destroy();
                break;
            default:
                break;
        }
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    public static class BrowserViewClient extends WebViewClient {

        /** http(s) 链接在本控件中打开，其他协议（tel:、mailto: 等）交给系统 */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // getScheme is null for a URL without a scheme; null matches neither comparison, so
            // such links take the intent path.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is required because the view's context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returning true stops the WebView from loading the URL itself, whether or not any app
            // handled it.
            return true;
        }
    }

    public static class BrowserChromeClient extends WebChromeClient {

        /** 所服务的浏览器控件 */
        protected final BrowserView mWebView;

        public BrowserChromeClient(BrowserView view) {
            mWebView = view;
        }
    }
}
