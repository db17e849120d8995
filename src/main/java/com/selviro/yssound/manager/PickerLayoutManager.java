/*
 * Turns a vertical RecyclerView into a three-row picker. onMeasure sizes the view to three item
 * heights and pads top and bottom by one item. The LinearSnapHelper attached in onAttachedToWindow
 * settles the nearest item on the centre line, and scaleChildren shrinks and fades rows by their
 * distance from that line after every layout and scroll. getPickedPosition asks the same snap
 * helper which child is centred. onMeasure writes padding into the RecyclerView stored at attach
 * time, so it depends on attach having happened first.
 */
package com.selviro.yssound.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : 选择器布局管理器：竖向列表，一次显示 3 项，滚动停下时把最近的一项吸附到中间，
 * 中间这一项就是选中项；离中间越远的项缩得越小
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /** 可见的条目数（奇数，选中项居中） */
    private static final int MAX_ITEM = 3;

    /**
     * Settles scrolling on the child nearest the centre, and also answers getPickedPosition.
     */
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    private RecyclerView mRecyclerView;

    /**
     * Private, so instances come from Builder.
     */
    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // 上下各留出 MAX_ITEM / 2 项的空白，第一项和最后一项才能滚到中间
        mRecyclerView.setClipToPadding(false);
        // Attaching gives the view its snap-on-fling and snap-on-idle behaviour.
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Passing null detaches the helper from the old view before the reference is dropped.
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    /**
     * 高度由 onMeasure 按条目高度决定，不随内容自动测量
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no item to measure, it falls back to the normal linear measuring.
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // 高度是 MAX_ITEM 个条目的高度
        View itemView = recycler.getViewForPosition(0);
        // Measures only the first item and assumes every row has the same height.
        measureChildWithMargins(itemView, 0, 0);
        int itemHeight = itemView.getMeasuredHeight();
        // Returns the probe view to the recycler so that layout can reuse it.
        recycler.recycleView(itemView);
        // MAX_ITEM / 2 is 1 for three rows. With an itemHeight of 100 the padding is 100 top and
        // bottom and the view is 300 tall.
        int padding = itemHeight * (MAX_ITEM / 2);
        mRecyclerView.setPadding(0, padding, 0, padding);
        // The width is the spec size whatever its mode.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), itemHeight * MAX_ITEM);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scales right after layout, so the rows have their sizes before any scroll happens.
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Distances change with every scroll step, so the scale is worked out again after each
        // one.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    /**
     * 按离中线的距离缩放和淡化每一项
     */
    private void scaleChildren() {
        // Example with a height of 300 and a middle of 150: a row centred at 150 gets 1 - 0 * 0.5
        // = 1, and a row centred at 50 gets 100/300 ≈ 0.33, so 1 - 0.17 ≈ 0.83.
        float middle = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // The min clamp keeps the scale at 0.5 or above however far a partly visible row is.
            float scale = 1f - Math.min(1f, Math.abs(middle - childMiddle) / getHeight()) * 0.5f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Alpha uses the same value, so the outer rows fade as much as they shrink.
            child.setAlpha(scale);
        }
    }

    /**
     * 获取选中的条目位置（列表为空时为 0）
     */
    public int getPickedPosition() {
        // findSnapView returns the child nearest the centre, or null when no child is laid out.
        View view = mSnapHelper.findSnapView(this);
        return view == null ? 0 : getPosition(view);
    }

    /**
     * Holds only the context; build creates a fresh manager on each call.
     */
    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext);
        }
    }
}
