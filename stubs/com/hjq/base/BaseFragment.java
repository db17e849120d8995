/* Stand-in for com.hjq.base (AndroidProject template base library): only the members this app calls. */
package com.hjq.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;

/** Fragment base: layout from getLayoutId(), then initView(), initData(); resume hooks. */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ClickAction, HandlerAction, BundleAction {

    private A mActivity;
    private View mView;
    /** Whether the first resume has happened. */
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoading = false;
        if (getLayoutId() > 0) {
            mView = inflater.inflate(getLayoutId(), container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoading) {
            mLoading = true;
            onFragmentResume(true);
            return;
        }
        // Resumed together with the activity, or on its own (e.g. a page switch).
        if (mActivity != null && mActivity.getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
            onActivityResume();
        } else {
            onFragmentResume(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void onFragmentResume(boolean first) {
    }

    protected void onActivityResume() {
    }

    public A getAttachActivity() {
        return mActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int id) {
        return mView == null ? null : (V) mView.findViewById(id);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        mActivity.startActivityForResult(intent, callback);
    }

    public void finish() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.finish();
    }

    /** Child fragments first, then onKeyDown for key-down events. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isResumed()
                    && ((BaseFragment<?>) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return event.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(event.getKeyCode(), event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
