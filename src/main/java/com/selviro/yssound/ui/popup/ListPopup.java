/*
 * Popup window listing strings. setList wraps the strings in one list that both the ArrayAdapter
 * and the item-tap handler use. A tap dismisses the popup, then reports the position and the
 * string to the listener.
 */
package com.selviro.yssound.ui.popup;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.base.BasePopupWindow;
import com.selviro.yssound.R;

import java.util.Arrays;
import java.util.List;

/**
 * desc   : 列表弹窗
 */
public final class ListPopup {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder
            extends BasePopupWindow.Builder<Builder> {

        private OnListener mListener;
        private List<?> mData;
        private final ListView mListView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.list_popup);
            mListView = findViewById(R.id.lv_list_popup);
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                // Unlike the dialogs, the popup dismisses on every selection; it has no
                // auto-dismiss flag.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getPopupWindow(), position, mData.get(position));
                }
            });
        }

        public Builder setList(String... data) {
            // Arrays.asList gives a fixed-size list backed by the argument array, so this list
            // cannot grow or shrink.
            mData = Arrays.asList(data);
            mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mData));
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener<T> {

        /** 选择了某一项 */
        void onSelected(BasePopupWindow popupWindow, int position, T data);
    }
}
