/*
 * Single-choice dialog on the CommonDialog frame. setData fills a single-choice ListView and may
 * pre-check one row, and confirm reports the checked position to the listener. OnListener's type
 * parameter appears in none of its methods, so only the position reaches the caller.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;

import java.util.List;

/**
 * desc   : 单选对话框
 */
public final class SelectDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener<?> mListener;
        private final ListView mListView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);
            mListView = findViewById(R.id.lv_select_list);
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        /** 数据和默认选中的位置 */
        public Builder setData(List<String> data, int selected) {
            mListView.setAdapter(new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_list_item_single_choice, data));
            // Out-of-range indexes are ignored. For example, -1 means no preselection, and
            // selected 3 with two items leaves nothing checked.
            if (selected >= 0 && selected < data.size()) {
                mListView.setItemChecked(selected, true);
            }
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                int position = mListView.getCheckedItemPosition();
                // With no row checked, confirm does nothing at all: the dialog stays open and no
                // callback fires until the user picks a row.
                if (position == ListView.INVALID_POSITION) {
                    return;
                }
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), position);
                }
            } else if (viewId == R.id.tv_ui_cancel || viewId == R.id.iv_ui_close) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener<T> {

        /** 确定选中的位置 */
        void onSelected(BaseDialog dialog, int position);

        default void onCancel(BaseDialog dialog) {}
    }
}
