/*
 * Menu dialog on the CommonDialog frame that lists items and reports the tapped one. The
 * constructor adds the menu_dialog content and hides the confirm button. It also wires item taps
 * to the listener, passing the position and the matching element of the list given to setList.
 * Cancel and the close icon go through onClick to onCancel.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;

import java.util.List;

/**
 * desc   : 菜单选择对话框
 */
public final class MenuDialog {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private OnListener mListener;
        private List<?> mData;
        private final TextView mMessageView;
        private final ListView mListView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.menu_dialog);
            // Null hides the confirm button, since choosing happens by tapping an item; updateLine
            // hides the divider along with it.
            setConfirm(null);
            mMessageView = findViewById(R.id.tv_menu_message);
            mListView = findViewById(R.id.lv_menu_list);
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                autoDismiss();
                if (mListener != null) {
                    // mData is the same list given to the ArrayAdapter, so the tapped position
                    // indexes it directly; the rows show each element's toString text.
                    mListener.onSelected(getDialog(), position, mData.get(position));
                }
            });
        }

        public Builder setList(List<?> data) {
            mData = data;
            mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, data));
            return this;
        }

        /** 列表上方的提示文字 */
        public Builder setMsg(CharSequence text) {
            mMessageView.setText(text);
            mMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener<?> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // With confirm hidden, only cancel and the close icon are handled here.
            if (viewId == R.id.tv_ui_cancel || viewId == R.id.iv_ui_close) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener<T> {

        /** 选中了某一项 */
        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {}
    }
}
