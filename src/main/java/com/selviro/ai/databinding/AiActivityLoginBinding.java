// Generated-style view binding for layout ai_activity_login.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selviro.ai.R;

/**
 * Binds the six views of ai_activity_login. Unlike the other screens in this package it has no
 * back ImageView, and its first lookup is tv_user_id.
 */
public final class AiActivityLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText tvUserId;

    @NonNull
    public final EditText tvPassword;

    /**
     * One of two CheckBox fields. Both are found by distinct IDs, so swapping their IDs in the
     * layout would silently swap these references.
     */
    @NonNull
    public final CheckBox cbPasswordPreview;

    @NonNull
    public final CheckBox cbUserAgreeCheck;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvRegister;

    /**
     * Private; bind passes the root and the six views only after each has been checked for null.
     */
    private AiActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText tvUserId, @NonNull EditText tvPassword, @NonNull CheckBox cbPasswordPreview, @NonNull CheckBox cbUserAgreeCheck, @NonNull TextView tvLogin, @NonNull TextView tvRegister) {
        this.rootView = rootView;
        this.tvUserId = tvUserId;
        this.tvPassword = tvPassword;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbUserAgreeCheck = cbUserAgreeCheck;
        this.tvLogin = tvLogin;
        this.tvRegister = tvRegister;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, leaving the root without container
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater keeps the inflated root as the return value. The manual
        // addView then attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.ai_activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order, and the first null ends the block through the break,
        // carrying its ID in id.
        missingId:
        {
            id = R.id.tv_user_id;
            EditText tvUserId = rootView.findViewById(id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.tv_password;
            EditText tvPassword = rootView.findViewById(id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.cb_password_preview;
            CheckBox cbPasswordPreview = rootView.findViewById(id);
            if (cbPasswordPreview == null) {
                break missingId;
            }

            id = R.id.cb_user_agree_check;
            CheckBox cbUserAgreeCheck = rootView.findViewById(id);
            if (cbUserAgreeCheck == null) {
                break missingId;
            }

            id = R.id.tv_login;
            TextView tvLogin = rootView.findViewById(id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tv_register;
            TextView tvRegister = rootView.findViewById(id);
            if (tvRegister == null) {
                break missingId;
            }

            // All six checks passed here; the root must be a LinearLayout or this cast throws
            // ClassCastException.
            return new AiActivityLoginBinding((LinearLayout) rootView, tvUserId, tvPassword, cbPasswordPreview, cbUserAgreeCheck, tvLogin, tvRegister);
        }
        // Example: if cb_user_agree_check is missing, tv_user_id, tv_password and
        // cb_password_preview are found, and the exception then reports cb_user_agree_check's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
