/* Stand-in for SmartRefreshLayout (the served build needs the old support library): a frame whose content,
   pulled down while already at its top, asks the listener to refresh. Only the members this app calls. */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && mListener != null
                && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1)
                && ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4) {
            mRefreshing = true;
            mListener.onRefresh(this);
        }
        return false;
    }
}
