/*
 * FrameLayout that owns at most one HudView child, which setHudView swaps out. HudView maps each
 * label's string resource id to its value TextView, so each label gets a single row that later
 * calls only update.
 */
package com.selviro.lib.glassessdk.common.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Video area that hosts the debug HUD (a table of label/value rows).
 */
public class IjkVideoView extends FrameLayout {
    private HudView mHudView;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudView getHudView() {
        return mHudView;
    }

    public void setHudView(HudView hudView) {
        // Removing the old view first keeps a single HUD attached; passing null just detaches the
        // current one.
        if (mHudView != null) {
            removeView(mHudView);
        }
        mHudView = hudView;
        if (hudView != null) {
            addView(hudView);
        }
    }

    public static class HudView extends TableLayout {
        /**
         * Keyed by label resource id; rows are never removed, so the table grows only with
         * distinct labels.
         */
        private final Map<Integer, TextView> values = new HashMap<>();

        public HudView(Context context) {
            super(context);
        }

        /**
         * Shows value in the row labelled with the string labelResId, adding the row on first use.
         */
        public void setRowValue(int labelResId, String value) {
            TextView valueView = values.get(labelResId);
            if (valueView == null) {
                TableRow row = new TableRow(getContext());
                TextView label = new TextView(getContext());
                label.setText(labelResId);
                valueView = new TextView(getContext());
                row.addView(label);
                row.addView(valueView);
                addView(row);
                values.put(labelResId, valueView);
            }
            valueView.setText(value);
        }
    }
}
