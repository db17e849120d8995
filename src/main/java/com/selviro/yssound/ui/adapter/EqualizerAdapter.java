/*
 * Lists preset equalizer entries, labelling each with the name MyUtils derives from it and marking
 * the selected one through the label's selected state. selectItem leaves only the given position
 * selected.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppAdapter;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.EqInfo;

/**
 *    desc   : 预设均衡器适配器
 */
public final class EqualizerAdapter extends AppAdapter<EqInfo> {

    public EqualizerAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private TextView tv_name;

        private ViewHolder() {
            super(R.layout.preset_eq_item);
            tv_name = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            EqInfo item = getItem(position);
            tv_name.setText(MyUtils.getPresetEqName(item));
            tv_name.setSelected(item.isSelect());
        }
    }

    /**
     * Sets the flag on every entry, true only at position, so an out-of-range position clears all;
     * the full refresh redraws each label's selected state.
     */
    public void selectItem(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setSelect(position == i);
        }
        notifyDataSetChanged();
    }
}
