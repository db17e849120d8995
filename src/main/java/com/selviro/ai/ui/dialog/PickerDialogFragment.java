/*
 * A wheel of strings at the bottom of the screen. Setters store the list, the start position and
 * the listener, and initView copies them into a NumberPicker each time the view is built. Confirm
 * dismisses first, then reports the wheel's position and the string at that position. Cancel only
 * dismisses.
 */
package com.selviro.ai.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of strings at the bottom of the screen; confirm reports the chosen position and text.
 */
public class PickerDialogFragment extends BaseDialogFragment {
    /**
     * Starts empty, so a picker shown without setData has nothing to report.
     */
    private List<String> data = new ArrayList<>();
    private int defaultPosition;
    private OnSelectedListener selectedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_picker;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView(@NonNull View view) {
        NumberPicker picker = view.findViewById(R.id.wheel_option);
        // Clears any array left from an earlier show before the range changes, so an old array is
        // not paired with the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The floor of 0 keeps the maximum from dropping below the minimum on an empty list. For
        // example, 5 items give the range 0..4, and no items give 0..0.
        picker.setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            picker.setDisplayedValues(data.toArray(new String[0]));
        }
        // Stops the wheel from wrapping from the last item back to the first.
        picker.setWrapSelectorWheel(false);
        // A position outside the list falls back to the first item.
        picker.setValue(defaultPosition >= 0 && defaultPosition < data.size() ? defaultPosition : 0);

        // Cancel reports nothing to the listener.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            int position = picker.getValue();
            // Guards the empty list, where the wheel still holds 0 but there is no item, so
            // nothing is reported.
            if (selectedListener != null && position < data.size()) {
                selectedListener.onSelected(position, data.get(position));
            }
        });
    }

    public void setData(List<String> data) {
        // Null becomes an empty list; any other list is kept as given, not copied.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(int position, String item);
    }
}
