/*
 * Equalizer view that draws one vertical slider per gain value. showData copies the gains, and
 * onDraw spaces the bands evenly across the padded width, placing each gain linearly on the track.
 * Touch handling picks the band under the finger on down, updates its gain while dragging and
 * reports on release. Listeners get a copy of the gain list on each whole-dB change and again when
 * the touch ends.
 */
package com.selviro.yssound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selviro.yssound.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 均衡器：每个频段一根竖直滑杆，拖动改变增益（dB，取整）
 */
public final class EqSeekBarView extends View {

    /** 增益范围 */
    private static final float MIN_GAIN = -12;
    private static final float MAX_GAIN = 12;

    private final List<Float> mGains = new ArrayList<>();
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    /** 正在拖动的频段，-1 表示没有 */
    private int mTouchBand = -1;
    private OnListener mListener;

    public EqSeekBarView(Context context) {
        this(context, null);
    }

    public EqSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.ui_line_color));
        mTrackPaint.setStrokeWidth(4 * mDensity);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setColor(ContextCompat.getColor(context, R.color.ui_accent_color));
        mThumbPaint.setStrokeWidth(4 * mDensity);
        mThumbPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.ui_hint_color));
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnListener(OnListener listener) {
        mListener = listener;
    }

    /** 显示一组增益 */
    public void showData(List<Float> gains) {
        mGains.clear();
        if (gains != null) {
            mGains.addAll(gains);
        }
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Half alpha dims the sliders while disabled, and onTouchEvent ignores touches in that
        // state.
        setAlpha(enabled ? 1f : 0.5f);
    }

    private float bandX(int band) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each band sits at the centre of an equal slice. For example, with width 300 and 3 bands,
        // band 1 is at 300 * 1.5 / 3 = 150 past the left padding.
        return getPaddingLeft() + width * (band + 0.5f) / mGains.size();
    }

    private float trackTop() {
        // The 20 dp gap above the track leaves room for the gain labels, whose baseline is 12 dp
        // below the top padding.
        return getPaddingTop() + 20 * mDensity;
    }

    private float trackBottom() {
        return getHeight() - getPaddingBottom() - 10 * mDensity;
    }

    private float gainY(float gain) {
        // Maps -12..12 dB linearly from track bottom to track top. For example, gain 0 gives (0 +
        // 12) / 24 = 0.5, the midpoint, and gain 12 gives the top.
        return trackBottom() - (gain - MIN_GAIN) / (MAX_GAIN - MIN_GAIN) * (trackBottom() - trackTop());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float zeroY = gainY(0);
        for (int i = 0; i < mGains.size(); i++) {
            float x = bandX(i);
            float gain = mGains.get(i);
            float y = gainY(gain);
            canvas.drawLine(x, trackTop(), x, trackBottom(), mTrackPaint);
            // The accent segment runs from the 0 dB line to the current gain, upward for boosts
            // and downward for cuts.
            canvas.drawLine(x, zeroY, x, y, mThumbPaint);
            canvas.drawCircle(x, y, 8 * mDensity, mThumbPaint);
            canvas.drawText(String.valueOf(Math.round(gain)), x, getPaddingTop() + 12 * mDensity, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mGains.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float width = getWidth() - getPaddingLeft() - getPaddingRight();
                // Picks the slice the finger is in. For example, x 250 in width 300 with 3 bands
                // gives (int) 2.5 = 2; the clamp keeps touches in the padding within the valid
                // band range.
                int band = (int) ((event.getX() - getPaddingLeft()) / width * mGains.size());
                mTouchBand = Math.max(0, Math.min(band, mGains.size() - 1));
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateGain(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchBand != -1) {
                    updateGain(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchBand != -1) {
                    mTouchBand = -1;
                    if (mListener != null) {
                        mListener.onStop(new ArrayList<>(mGains));
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void updateGain(float y) {
        float ratio = (trackBottom() - y) / (trackBottom() - trackTop());
        // Rounding gives whole-dB steps: a finger three quarters of the way up gives -12 + 0.75 *
        // 24 = 6. Drags past either end of the track are clamped to ±12.
        float gain = Math.round(MIN_GAIN + ratio * (MAX_GAIN - MIN_GAIN));
        gain = Math.max(MIN_GAIN, Math.min(gain, MAX_GAIN));
        // Unchanged steps return early, so onChange fires only when the rounded gain actually
        // changes.
        if (gain == mGains.get(mTouchBand)) {
            return;
        }
        mGains.set(mTouchBand, gain);
        invalidate();
        if (mListener != null) {
            mListener.onChange(new ArrayList<>(mGains));
        }
    }

    public interface OnListener {

        /** 拖动中 */
        void onChange(List<Float> gains);

        /** 松手 */
        void onStop(List<Float> gains);
    }
}
