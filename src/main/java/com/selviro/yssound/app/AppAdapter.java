/*
 * Base RecyclerView adapter that owns its item list; the item count is the list size, and every
 * change to the list is followed by the matching notify call.
 */
package com.selviro.yssound.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : RecyclerView 适配器业务基类：持有一个数据列表
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    /** 列表数据 */
    private final List<T> mDataSet = new ArrayList<>();

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * 获取数据总数
     */
    public int getCount() {
        return mDataSet.size();
    }

    /**
     * 设置新的数据（null 清空列表）
     */
    public void setData(List<T> data) {
        // The caller's items are copied into the adapter's own list, so later changes to the
        // caller's list don't show until setData is called again.
        mDataSet.clear();
        if (data != null) {
            mDataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取某个位置上的数据
     */
    public T getItem(int position) {
        // A position outside 0..getCount()-1 throws IndexOutOfBoundsException from the list.
        return mDataSet.get(position);
    }

    /**
     * 添加单条数据
     */
    public void addItem(T item) {
        mDataSet.add(item);
        // The new item goes at the end, e.g. with 3 items it lands at index 3, and only that row
        // is announced as inserted.
        notifyItemInserted(mDataSet.size() - 1);
    }
}
