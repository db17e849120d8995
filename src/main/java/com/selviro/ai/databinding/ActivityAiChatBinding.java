// Generated-style view binding for layout activity_ai_chat.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;

public final class ActivityAiChatBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is a view found by id under the root. bind builds the object only once all
     * ten are found, so none is ever null.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivPlayType;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final RecyclerView rvConv;

    @NonNull
    public final LinearLayout llListen;

    @NonNull
    public final ImageView lavListen;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final ImageView ivListen;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivSend;

    /**
     * Private, so instances come only from bind, which passes the root and each found view in
     * field order.
     */
    private ActivityAiChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivPlayType, @NonNull ImageView ivClear, @NonNull RecyclerView rvConv, @NonNull LinearLayout llListen, @NonNull ImageView lavListen, @NonNull TextView tvTime, @NonNull ImageView ivListen, @NonNull EditText etInput, @NonNull ImageView ivSend) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivPlayType = ivPlayType;
        this.ivClear = ivClear;
        this.rvConv = rvConv;
        this.llListen = llListen;
        this.lavListen = lavListen;
        this.tvTime = tvTime;
        this.ivListen = ivListen;
        this.etInput = etInput;
        this.ivSend = ivSend;
    }

    /**
     * The return type is narrowed to LinearLayout, matching the cast in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that inflates with no parent, so the root gets no parent layout params and is not
     * attached.
     */
    @NonNull
    public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root itself rather than the parent, while
        // a non-null parent still supplies its layout params; the root is then added by hand
        // below.
        View root = inflater.inflate(R.layout.activity_ai_chat, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAiChatBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // Any failed lookup breaks out of this labeled block to the error path below, skipping the
        // constructor call.
        missingId:
        {
            // Lookups run in this order and stop at the first missing view, so only that one is
            // reported even if several are absent.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_play_type;
            ImageView ivPlayType = rootView.findViewById(id);
            if (ivPlayType == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = rootView.findViewById(id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.rv_conv;
            RecyclerView rvConv = rootView.findViewById(id);
            if (rvConv == null) {
                break missingId;
            }

            id = R.id.ll_listen;
            LinearLayout llListen = rootView.findViewById(id);
            if (llListen == null) {
                break missingId;
            }

            id = R.id.lav_listen;
            ImageView lavListen = rootView.findViewById(id);
            if (lavListen == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.iv_listen;
            ImageView ivListen = rootView.findViewById(id);
            if (ivListen == null) {
                break missingId;
            }

            id = R.id.et_input;
            EditText etInput = rootView.findViewById(id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.iv_send;
            ImageView ivSend = rootView.findViewById(id);
            if (ivSend == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ActivityAiChatBinding((LinearLayout) rootView, ivBack, ivPlayType, ivClear, rvConv, llListen, lavListen, tvTime, ivListen, etInput, ivSend);
        }
        // getResourceName gives the full package:type/entry name; a missing send button, for
        // example, yields a message ending in id/iv_send.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
