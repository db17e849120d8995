/* Stand-in for com.hjq.widget (AndroidProject template widget library): only the members this app calls. */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

import com.selviro.yssound.R;

/** A drawn on/off switch; a click asks the listener before taking the new state. */
public class SwitchButton extends View implements Checkable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        mChecked = array.getBoolean(R.styleable.SwitchButton_android_checked, false);
        array.recycle();
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /** With notify, the listener decides (true = take the state); without, the state is set silently. */
    public void setChecked(boolean checked, boolean notify) {
        if (mChecked == checked) {
            return;
        }
        if (notify && mListener != null && !mListener.onCheckedChanged(this, checked)) {
            return;
        }
        mChecked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(48), widthMeasureSpec), resolveSize(dp(28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        mPaint.setColor(mChecked ? 0xFF3A7BFF : 0xFFDDDDDD);
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float inset = height / 14;
        // In this stub the thumb jumps straight to its end, whereas the widget library's
        // SwitchButton animates the change.
        canvas.drawCircle(mChecked ? width - radius : radius, radius, radius - inset, mPaint);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnCheckedChangeListener {

        /** Returns true to take the new state, false to keep the old one. */
        boolean onCheckedChanged(SwitchButton button, boolean checked);
    }
}
