/* Stand-in for BubbleLayout (com.daasuu.bl): only the members this app calls. */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn as a white rounded bubble with a triangular arrow on one side. The arrow
 * position is its offset (px) along that side; the layout keeps room for the arrow in its padding.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowSize;
    private final float radius;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private float arrowPosition;
    private final int[] basePadding = new int[4];

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The arrow size, corner radius and arrow position are fixed here at 8, 8 and 12 dp, and
        // the colour at white, whatever the XML says. The library reads these values from its own
        // layout attributes.
        arrowSize = 8 * density;
        radius = 8 * density;
        arrowPosition = 12 * density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        basePadding[0] = getPaddingLeft();
        basePadding[1] = getPaddingTop();
        basePadding[2] = getPaddingRight();
        basePadding[3] = getPaddingBottom();
        updatePadding();
    }

    public BubbleLayout setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        updatePadding();
        invalidate();
        return this;
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
        return this;
    }

    private void updatePadding() {
        int a = (int) arrowSize;
        setPadding(basePadding[0] + (arrowDirection == ArrowDirection.LEFT ? a : 0),
                basePadding[1] + (arrowDirection == ArrowDirection.TOP ? a : 0),
                basePadding[2] + (arrowDirection == ArrowDirection.RIGHT ? a : 0),
                basePadding[3] + (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float l = arrowDirection == ArrowDirection.LEFT ? arrowSize : 0;
        float t = arrowDirection == ArrowDirection.TOP ? arrowSize : 0;
        float r = w - (arrowDirection == ArrowDirection.RIGHT ? arrowSize : 0);
        float b = h - (arrowDirection == ArrowDirection.BOTTOM ? arrowSize : 0);
        path.reset();
        path.addRoundRect(new RectF(l, t, r, b), radius, radius, Path.Direction.CW);
        float p = arrowPosition;
        switch (arrowDirection) {
            case LEFT:
                triangle(l, p, 0, p + arrowSize, l, p + 2 * arrowSize);
                break;
            case RIGHT:
                triangle(r, p, w, p + arrowSize, r, p + 2 * arrowSize);
                break;
            case TOP:
                triangle(p, t, p + arrowSize, 0, p + 2 * arrowSize, t);
                break;
            case BOTTOM:
                triangle(p, b, p + arrowSize, h, p + 2 * arrowSize, b);
                break;
        }
        canvas.drawPath(path, paint);
    }

    private void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        Path tri = new Path();
        tri.moveTo(x1, y1);
        tri.lineTo(x2, y2);
        tri.lineTo(x3, y3);
        tri.close();
        path.addPath(tri);
    }
}
