// Generated-style view binding for layout ai_activity_edit_phone.xml.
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

import com.selviro.ai.R;

/**
 * Binds the six views of ai_activity_edit_phone. They are found by bind, which returns an instance
 * only when every one of them exists.
 */
public final class AiActivityEditPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as EditText, as is tvVcode, while tvGetVcode and tvOk are plain TextViews.
     */
    @NonNull
    public final EditText tvUserId;

    @NonNull
    public final EditText tvVcode;

    @NonNull
    public final TextView tvGetVcode;

    @NonNull
    public final TextView tvOk;

    /**
     * Only bind calls this, passing the root and the five looked-up views in this order.
     */
    private AiActivityEditPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull EditText tvUserId, @NonNull EditText tvVcode, @NonNull TextView tvGetVcode, @NonNull TextView tvOk) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
        this.tvGetVcode = tvGetVcode;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, so bind always receives the layout's own
        // root. If attachToParent is true, parent must be non-null for the addView call that
        // follows.
        View root = inflater.inflate(R.layout.ai_activity_edit_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiActivityEditPhoneBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup, so leaving this block by break tells the code after it
        // exactly which view was missing.
        missingId:
        {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_user_id;
            EditText tvUserId = rootView.findViewById(id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.tv_vcode;
            EditText tvVcode = rootView.findViewById(id);
            if (tvVcode == null) {
                break missingId;
            }

            // Example: if tv_get_vcode is absent, iv_back through tv_vcode are found, and the
            // break fires with id equal to R.id.tv_get_vcode, so tv_ok is never looked up.
            id = R.id.tv_get_vcode;
            TextView tvGetVcode = rootView.findViewById(id);
            if (tvGetVcode == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = rootView.findViewById(id);
            if (tvOk == null) {
                break missingId;
            }

            // Casts the passed view, not a child, so bind must be given the layout root.
            return new AiActivityEditPhoneBinding((LinearLayout) rootView, ivBack, tvTitle, tvUserId, tvVcode, tvGetVcode, tvOk);
        }
        // The numeric ID is converted to its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
