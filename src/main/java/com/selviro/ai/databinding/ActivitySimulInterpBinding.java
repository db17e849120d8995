// Generated-style view binding for layout activity_simul_interp.xml.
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

public final class ActivitySimulInterpBinding implements ViewBinding {
    /**
     * Private root, handed out by getRoot; the sixteen public fields below are views found under
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is final and set once by the constructor, and bind makes sure each is
     * non-null before construction.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivAutoPlay;

    @NonNull
    public final ImageView ivList;

    /**
     * Container fields are typed LinearLayout, so the views with these ids must be LinearLayouts
     * or subclasses.
     */
    @NonNull
    public final LinearLayout llLanguageSelect;

    @NonNull
    public final LinearLayout llLanguageIn;

    @NonNull
    public final TextView tvLanguageIn;

    @NonNull
    public final ImageView ivChange;

    @NonNull
    public final LinearLayout llLanguageOut;

    @NonNull
    public final TextView tvLanguageOut;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvRecordTime;

    @NonNull
    public final ImageView ivRecordStart;

    /**
     * Typed ImageView like the other image fields, so the view with id lav_record_end must be an
     * ImageView or a subclass.
     */
    @NonNull
    public final ImageView lavRecordEnd;

    @NonNull
    public final ImageView ivSave;

    @NonNull
    public final TextView tvRecordMsg;

    /**
     * Private; bind is the only caller and passes the views in declaration order.
     */
    private ActivitySimulInterpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivAutoPlay, @NonNull ImageView ivList, @NonNull LinearLayout llLanguageSelect, @NonNull LinearLayout llLanguageIn, @NonNull TextView tvLanguageIn, @NonNull ImageView ivChange, @NonNull LinearLayout llLanguageOut, @NonNull TextView tvLanguageOut, @NonNull RecyclerView rvContent, @NonNull TextView tvTip, @NonNull TextView tvRecordTime, @NonNull ImageView ivRecordStart, @NonNull ImageView lavRecordEnd, @NonNull ImageView ivSave, @NonNull TextView tvRecordMsg) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivAutoPlay = ivAutoPlay;
        this.ivList = ivList;
        this.llLanguageSelect = llLanguageSelect;
        this.llLanguageIn = llLanguageIn;
        this.tvLanguageIn = tvLanguageIn;
        this.ivChange = ivChange;
        this.llLanguageOut = llLanguageOut;
        this.tvLanguageOut = tvLanguageOut;
        this.rvContent = rvContent;
        this.tvTip = tvTip;
        this.tvRecordTime = tvRecordTime;
        this.ivRecordStart = ivRecordStart;
        this.lavRecordEnd = lavRecordEnd;
        this.ivSave = ivSave;
        this.tvRecordMsg = tvRecordMsg;
    }

    /**
     * Returns the root with its concrete LinearLayout type, the same object bind cast and stored.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attachment, so the root carries no parent layout
     * params.
     */
    @NonNull
    public static ActivitySimulInterpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySimulInterpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is always told not to attach, so it returns this layout's root rather than the
        // parent; a non-null parent still shapes the layout params.
        View root = inflater.inflate(R.layout.activity_simul_interp, parent, false);
        // Attaching requires a non-null parent; with null here, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySimulInterpBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so on failure it holds the id of the first view not
        // found.
        int id;
        // Breaking out of this labeled block skips construction and falls through to the
        // exception.
        missingId:
        {
            // The sixteen lookups run in this fixed order; a missing view stops them, and any
            // views after it are never checked.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_auto_play;
            ImageView ivAutoPlay = rootView.findViewById(id);
            if (ivAutoPlay == null) {
                break missingId;
            }

            id = R.id.iv_list;
            ImageView ivList = rootView.findViewById(id);
            if (ivList == null) {
                break missingId;
            }

            id = R.id.ll_language_select;
            LinearLayout llLanguageSelect = rootView.findViewById(id);
            if (llLanguageSelect == null) {
                break missingId;
            }

            id = R.id.ll_language_in;
            LinearLayout llLanguageIn = rootView.findViewById(id);
            if (llLanguageIn == null) {
                break missingId;
            }

            id = R.id.tv_language_in;
            TextView tvLanguageIn = rootView.findViewById(id);
            if (tvLanguageIn == null) {
                break missingId;
            }

            id = R.id.iv_change;
            ImageView ivChange = rootView.findViewById(id);
            if (ivChange == null) {
                break missingId;
            }

            id = R.id.ll_language_out;
            LinearLayout llLanguageOut = rootView.findViewById(id);
            if (llLanguageOut == null) {
                break missingId;
            }

            id = R.id.tv_language_out;
            TextView tvLanguageOut = rootView.findViewById(id);
            if (tvLanguageOut == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RecyclerView rvContent = rootView.findViewById(id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_record_time;
            TextView tvRecordTime = rootView.findViewById(id);
            if (tvRecordTime == null) {
                break missingId;
            }

            id = R.id.iv_record_start;
            ImageView ivRecordStart = rootView.findViewById(id);
            if (ivRecordStart == null) {
                break missingId;
            }

            // findViewById returns its declared type through an unchecked cast, so a view of the
            // wrong class here throws ClassCastException at this assignment instead of a
            // missing-id error.
            id = R.id.lav_record_end;
            ImageView lavRecordEnd = rootView.findViewById(id);
            if (lavRecordEnd == null) {
                break missingId;
            }

            id = R.id.iv_save;
            ImageView ivSave = rootView.findViewById(id);
            if (ivSave == null) {
                break missingId;
            }

            id = R.id.tv_record_msg;
            TextView tvRecordMsg = rootView.findViewById(id);
            if (tvRecordMsg == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded; the root cast fails with
            // ClassCastException if the layout's top view is not a LinearLayout.
            return new ActivitySimulInterpBinding((LinearLayout) rootView, ivBack, ivAutoPlay, ivList, llLanguageSelect, llLanguageIn, tvLanguageIn, ivChange, llLanguageOut, tvLanguageOut, rvContent, tvTip, tvRecordTime, ivRecordStart, lavRecordEnd, ivSave, tvRecordMsg);
        }
        // The resource name has the form package:type/entry; a missing message view, for example,
        // is reported with a name ending in id/tv_record_msg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
