/*
 * Draws MenuItems in a one-row grid and tracks a single selected position. Taps go through
 * onItemClick, which can be vetoed by OnNavigationListener. setSelectedPosition sets the selection
 * without calling the listener, so pager-driven changes do not loop back into it. Each bind
 * colours the icon and the title according to whether the row is selected.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppAdapter;

/**
 * desc   : 底部导航栏适配器
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.MenuItem>
        implements BaseAdapter.OnItemClickListener {

    /** 当前选中条目位置 */
    private int mSelectedPosition = 0;

    /** 导航栏点击监听 */
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        // The adapter listens to its own clicks so it can apply the selection rule before anything
        // changes.
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 条目平分一行
        if (recyclerView.getLayoutManager() == null) {
            // The span count is the item count at attach time, with a minimum of 1. Items added
            // later do not change it, so they must be added before the adapter is attached.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(getCount(), 1)));
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // All rows are rebound, because both the old and the new selection change how they look.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the item that is already selected does nothing and does not call the listener.
        if (mSelectedPosition == position) {
            return;
        }
        // 没有监听或监听同意切换时才选中
        if (mListener == null || mListener.onNavigationItemSelected(position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            // The selected state sets both the views' selected flag, which state-list drawables
            // use, and the title colour.
            boolean selected = mSelectedPosition == position;
            mIconView.setImageDrawable(getItem(position).getDrawable());
            mIconView.setSelected(selected);
            mTitleView.setText(getItem(position).getText());
            mTitleView.setSelected(selected);
            mTitleView.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.ui_accent_color : R.color.ui_hint_color));
        }
    }

    /**
     * 菜单项
     */
    public static class MenuItem {

        private final String mText;
        private final Drawable mDrawable;

        public MenuItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }

    public interface OnNavigationListener {

        /** 返回 true 表示切换到该位置 */
        boolean onNavigationItemSelected(int position);
    }
}
