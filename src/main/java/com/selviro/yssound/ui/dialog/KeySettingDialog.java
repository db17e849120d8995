/*
 * Builds a picker dialog for choosing a key function value from a list that the constructor puts
 * together. The disabled flag, the SDK type, a product config flag and ANC and photo support
 * decide which integer values are offered. Each value is turned into a display string for the
 * wheel adapter, and the wheel opens on the entry that matches the current value. On confirm, the
 * picked wheel position indexes back into the same integer list, so the value list and the string
 * list must stay in the same order.
 */
package com.selviro.yssound.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppAdapter;
import com.selviro.yssound.manager.PickerLayoutManager;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.sdk.SDKUtils;

import java.util.ArrayList;

public final class KeySettingDialog {

    public interface OnListener {

        /**
         * 选择完毕
         *
         * @param dialog            对话框对象
         * @param keyFunctionValue  选择的KeyFunction的值
         */
        void onSelected(BaseDialog dialog, int keyFunctionValue);

        /**
         * 取消选择
         *
         * @param dialog  对话框对象
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final RecyclerView mKeyFunctionView;
        private final PickerAdapter mKeyFunctionAdapter;
        private final PickerLayoutManager mKeyFunctionManager;

        /**
         * Parallel to the adapter's strings: the value at index i is the one shown at wheel
         * position i.
         */
        private ArrayList<Integer> functionDataList;

        private OnListener mListener;

        /**
         * When true, only value 0 is listed, and confirm dismisses without calling onSelected.
         */
        private boolean mIsDisabledKeySetting;

        public Builder(Context context, int keyFunction, boolean isDisabledKeySetting) {
            super(context);
            LogUtils.d("isDisabledKeySetting", isDisabledKeySetting);
            mIsDisabledKeySetting = isDisabledKeySetting;

            setCustomView(R.layout.key_setting_dialog);
            setCancel(null);

            mKeyFunctionView = findViewById(R.id.rv_key_function);

            mKeyFunctionAdapter = new PickerAdapter(context);

            // 按键功能值列表，禁用时只保留 0
            functionDataList = new ArrayList<>();
            // Value 0 is added in every case, so the list is never empty and the picker always has
            // a position to report.
            functionDataList.add(0);
            if(!mIsDisabledKeySetting){
                functionDataList.add(5);
                functionDataList.add(3);
                functionDataList.add(4);
                functionDataList.add(9);
                functionDataList.add(10);
                functionDataList.add(2);
                // Values 6 and 7 appear only on JieLi SDK devices whose product config sets
                // isShowCallKeyFunction; if reading the config throws, the error is printed and
                // those two values are left out.
                if(SDKUtils.getInstance().isJieLi()){
                    try {
                        if(MyUtils.getDeviceProductInfoConfig().optBoolean("isShowCallKeyFunction")){
                            functionDataList.add(6);
                            functionDataList.add(7);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                functionDataList.add(8);
                // ANC 选项，OP2 设备除外
                if (MyUtils.isAncSupport(SDKUtils.getInstance().getDeviceInfo().getClassicsAddress()) && !MyUtils.isQingLvDeviceOP2()) {
                    functionDataList.add(255);
                }
                functionDataList.add(11);
                if (MyUtils.isPhotoSupport()){
                    functionDataList.add(250);
                }
            }

            ArrayList<String> keyFunctionList = new ArrayList<>();

            // Stays 0 if keyFunction matches no listed value, for example any nonzero value while
            // setting is disabled, so the wheel then opens on value 0.
            int pickerPosition = 0;

            for(int i = 0; i < functionDataList.size(); i++){
                if(keyFunction == functionDataList.get(i)){
                    pickerPosition = i;
                }
                // Strings are added in the same loop and order as the values, which keeps the two
                // lists aligned.
                keyFunctionList.add(getString(MyUtils.getKeyFunctionStr(functionDataList.get(i))));
            }
            mKeyFunctionAdapter.setData(keyFunctionList);

            mKeyFunctionManager = new PickerLayoutManager.Builder(context).build();
            mKeyFunctionView.setLayoutManager(mKeyFunctionManager);
            mKeyFunctionView.setAdapter(mKeyFunctionAdapter);
            mKeyFunctionView.scrollToPosition(pickerPosition);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                dismiss();

                if (mListener == null) {
                    return;
                }

                if (mIsDisabledKeySetting) {
                    return;
                }

                // The picked position maps straight to a value; with setting enabled, position 2
                // sends 3, since the list starts 0, 5, 3.
                mListener.onSelected(getDialog(), functionDataList.get(mKeyFunctionManager.getPickedPosition()));
            } else if (viewId == R.id.tv_ui_cancel || viewId == R.id.iv_ui_close) {
                dismiss();

                if (mListener == null) {
                    return;
                }

                // Cancel and close both report onCancel, but only after dismiss and only if a
                // listener is set.
                mListener.onCancel(getDialog());
            }
        }

        /**
         * Only changes whether confirm reports a selection; the list built in the constructor
         * stays as it was.
         */
        public Builder setDisabledKeySetting(boolean isDisabledKeySetting) {
            mIsDisabledKeySetting = isDisabledKeySetting;
            return this;
        }

        /**
         * Each row inflates picker_item and shows one display string in its text view.
         */
        private final static class PickerAdapter extends AppAdapter<String> {

            private PickerAdapter(Context context) {
                super(context);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final TextView mPickerView;

                ViewHolder() {
                    super(R.layout.picker_item);
                    mPickerView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    mPickerView.setText(getItem(position));
                }
            }
        }
    }
}
