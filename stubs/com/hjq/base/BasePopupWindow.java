/* Stand-in for com.hjq.base (AndroidProject template base library): only the members this app calls. */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/** A PopupWindow with show/dismiss listener lists and optional dimming of its activity, normally made by its Builder. */
public class BasePopupWindow extends PopupWindow implements ActivityAction, PopupWindow.OnDismissListener {

    private final Context mContext;
    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
    private float mDimAmount;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        super.setOnDismissListener(this);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    void setBackgroundDimAmount(float amount) {
        mDimAmount = amount;
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (isShowing()) {
            return;
        }
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        onShown();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        onShown();
    }

    private void onShown() {
        setActivityAlpha(1 - mDimAmount);
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onDismiss() {
        setActivityAlpha(1);
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /** Dims the activity window behind the popup. */
    private void setActivityAlpha(float alpha) {
        Activity activity = getActivity();
        if (activity == null || mDimAmount <= 0) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface OnShowListener {

        void onShow(BasePopupWindow popupWindow);
    }

    public interface OnDismissListener {

        void onDismiss(BasePopupWindow popupWindow);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            implements ActivityAction, ResourcesAction, ClickAction, HandlerAction, AnimAction {

        private final Context mContext;
        private BasePopupWindow mPopupWindow;
        private View mContentView;

        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mAnimStyle = ANIM_DEFAULT;
        private boolean mOutsideTouchable = true;
        private float mDimAmount;

        private final List<BasePopupWindow.OnShowListener> mShowListeners = new ArrayList<>();
        private final List<BasePopupWindow.OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int id) {
            // A throwaway parent keeps the root's layout params.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mWidth = params.width;
                }
                if (mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    mHeight = params.height;
                }
            }
            if (mPopupWindow != null) {
                mPopupWindow.setContentView(view);
            }
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (mPopupWindow != null) {
                mPopupWindow.setWidth(width);
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (mPopupWindow != null) {
                mPopupWindow.setHeight(height);
            }
            return (B) this;
        }

        public B setAnimStyle(int style) {
            mAnimStyle = style;
            if (mPopupWindow != null && style != ANIM_DEFAULT) {
                mPopupWindow.setAnimationStyle(style);
            }
            return (B) this;
        }

        public B setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            if (mPopupWindow != null) {
                mPopupWindow.setOutsideTouchable(touchable);
            }
            return (B) this;
        }

        public B setBackgroundDimAmount(float amount) {
            mDimAmount = amount;
            if (mPopupWindow != null) {
                mPopupWindow.setBackgroundDimAmount(amount);
            }
            return (B) this;
        }

        public B addOnShowListener(BasePopupWindow.OnShowListener listener) {
            if (mPopupWindow != null) {
                mPopupWindow.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(BasePopupWindow.OnDismissListener listener) {
            if (mPopupWindow != null) {
                mPopupWindow.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /** Builds the popup from the settings so far (once). */
        public BasePopupWindow create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView first");
            }
            mPopupWindow = new BasePopupWindow(mContext);
            mPopupWindow.setContentView(mContentView);
            mPopupWindow.setWidth(mWidth);
            mPopupWindow.setHeight(mHeight);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(mOutsideTouchable);
            mPopupWindow.setBackgroundDimAmount(mDimAmount);
            if (mAnimStyle != ANIM_DEFAULT) {
                mPopupWindow.setAnimationStyle(mAnimStyle);
            }
            for (BasePopupWindow.OnShowListener listener : mShowListeners) {
                mPopupWindow.addOnShowListener(listener);
            }
            for (BasePopupWindow.OnDismissListener listener : mDismissListeners) {
                mPopupWindow.addOnDismissListener(listener);
            }
            mShowListeners.clear();
            mDismissListeners.clear();
            return mPopupWindow;
        }

        public boolean isCreated() {
            return mPopupWindow != null;
        }

        public boolean isShowing() {
            return mPopupWindow != null && mPopupWindow.isShowing();
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public void showAsDropDown(View anchor) {
            if (mPopupWindow == null) {
                create();
            }
            mPopupWindow.showAsDropDown(anchor);
        }

        /** Shows in the window of the given view, placed by setGravity. */
        public void showAtLocation(View parent) {
            if (mPopupWindow == null) {
                create();
            }
            mPopupWindow.showAtLocation(parent, mGravity, 0, 0);
        }

        public void dismiss() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }
    }
}
