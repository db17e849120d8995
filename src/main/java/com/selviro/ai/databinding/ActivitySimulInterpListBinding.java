// Generated-style view binding for layout activity_simul_interp_list.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;

public final class ActivitySimulInterpListBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; the three public views are looked up beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public final fields, assigned once in the constructor; bind guarantees none is null.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final TextView tvNoRecord;

    /**
     * Only bind calls this, and only after all three views were found.
     */
    private ActivitySimulInterpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull RecyclerView rvContent, @NonNull TextView tvNoRecord) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvContent = rvContent;
        this.tvNoRecord = tvNoRecord;
    }

    /**
     * Narrows the return type to LinearLayout, matching the cast bind performs.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and without parent params; the caller is responsible for adding the
     * root.
     */
    @NonNull
    public static ActivitySimulInterpListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimulInterpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the layout root itself; a given parent only supplies its
        // layout params before the optional addView below.
        View root = inflater.inflate(R.layout.activity_simul_interp_list, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimulInterpListBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so the error path can name exactly which view was missing.
        int id;
        // A break leaves this labeled block early and skips construction.
        missingId:
        {
            // The first id not found ends the search; findViewById also checks the root view
            // itself.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView rvContent = rootView.findViewById(id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.tv_no_record;
            TextView tvNoRecord = rootView.findViewById(id);
            if (tvNoRecord == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated top view is not a LinearLayout.
            return new ActivitySimulInterpListBinding((LinearLayout) rootView, ivBack, rvContent, tvNoRecord);
        }
        // For example, a layout lacking tv_no_record produces a message ending in id/tv_no_record.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
