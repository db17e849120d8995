// Generated-style view binding for layout activity_simul_interp_show.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;

public final class ActivitySimulInterpShowBinding implements ViewBinding {
    /**
     * Root view of the inflated layout, private and reached through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Final public views, each non-null because bind constructs only after finding all three.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final RecyclerView rvContent;

    /**
     * Called solely from bind with the root and the found views in order.
     */
    private ActivitySimulInterpShowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivClear, @NonNull RecyclerView rvContent) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.rvContent = rvContent;
    }

    /**
     * Returns the root as the LinearLayout it was cast to in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, leaving placement to the caller.
     */
    @NonNull
    public static ActivitySimulInterpShowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimulInterpShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflate makes it return the new root rather than the parent; a
        // non-null parent contributes layout params only.
        View root = inflater.inflate(R.layout.activity_simul_interp_show, parent, false);
        // A null parent here would make addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimulInterpShowBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so a failed lookup leaves the missing id here.
        int id;
        // Any null lookup breaks out of this block, skipping the return, and reaches the
        // exception.
        missingId:
        {
            // Lookups stop at the first missing view, so only that view is reported.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = rootView.findViewById(id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView rvContent = rootView.findViewById(id);
            if (rvContent == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's root is not a LinearLayout.
            return new ActivitySimulInterpShowBinding((LinearLayout) rootView, ivBack, ivClear, rvContent);
        }
        // getResourceName turns the numeric id into a package:type/entry string, for example one
        // ending in id/rv_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
