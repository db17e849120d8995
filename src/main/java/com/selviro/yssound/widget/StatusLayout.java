/*
 * Lays a status view, inflated on first use, over whatever content this FrameLayout holds, showing
 * either a spinner or an icon with a hint. The status view is added once; afterwards it is only
 * brought to the front and switched between VISIBLE and INVISIBLE. Only showLayout keeps a retry
 * listener. Tapping the status view then hides it and calls that listener. showLoading clears the
 * listener, so the spinner can't be tapped away.
 */
package com.selviro.yssound.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.selviro.yssound.R;

/**
 * desc   : 状态布局：盖在内容之上显示加载中、错误（可点击重试），完成时隐藏
 */
public final class StatusLayout extends FrameLayout {

    /** 状态视图，第一次显示时才创建 */
    private View mMainLayout;
    /**
     * These three stay null until show() has run. showLoading and showLayout rely on calling
     * show() before touching them.
     */
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;

    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示加载中 */
    public void showLoading() {
        show();
        mProgressView.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
        mHintView.setText(null);
        mListener = null;
    }

    /** 显示图标和提示，listener 不为空时点击重试 */
    public void showLayout(Drawable icon, CharSequence hint, OnRetryListener listener) {
        show();
        mProgressView.setVisibility(GONE);
        mIconView.setImageDrawable(icon);
        mIconView.setVisibility(icon == null ? GONE : VISIBLE);
        mHintView.setText(hint);
        mListener = listener;
    }

    private void show() {
        if (mMainLayout == null) {
            // Not attached here, so the inflated view itself is returned for the lookups below; it
            // is added explicitly afterwards.
            mMainLayout = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            mProgressView = mMainLayout.findViewById(R.id.pb_status_progress);
            mIconView = mMainLayout.findViewById(R.id.iv_status_icon);
            mHintView = mMainLayout.findViewById(R.id.tv_status_text);
            mMainLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    // Hides before calling back, so a listener that calls showLoading again ends
                    // with the overlay visible.
                    hide();
                    mListener.onRetry(this);
                }
            });
            addView(mMainLayout);
        }
        // 放在最上层
        mMainLayout.bringToFront();
        mMainLayout.setVisibility(VISIBLE);
    }

    public void hide() {
        if (mMainLayout != null) {
            // Before the first show there is nothing to hide; afterwards isShow reports false.
            mMainLayout.setVisibility(INVISIBLE);
        }
    }

    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    public interface OnRetryListener {

        /** 点击了重试 */
        void onRetry(StatusLayout layout);
    }
}
