/*
 * Adapter that shows a fixed block of placeholder rows, each inflated from the copy_item layout
 * with nothing bound to it.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppAdapter;

/**
 *    desc   : 复制数据适配器
 */
public final class CopyAdapter extends AppAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Returns ten no matter how many strings have been added, so the list always draws ten rows.
     */
    @Override
    public int getItemCount() {
        return 10;
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }
    }
}
