// Generated-style view binding for layout ai_activity_edit_password.xml.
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
 * Binds the six views of ai_activity_edit_password. bind is the only way to create an instance,
 * and it fails unless all six views are present under the given root.
 */
public final class AiActivityEditPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etInput;

    /**
     * Declared as EditText, like etInput and tvPasswordAgain, so callers get the editable-text API
     * without casting.
     */
    @NonNull
    public final EditText tvPassword;

    @NonNull
    public final EditText tvPasswordAgain;

    @NonNull
    public final TextView tvOk;

    /**
     * Private; bind supplies the arguments in field order once its null checks have passed.
     */
    private AiActivityEditPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull EditText etInput, @NonNull EditText tvPassword, @NonNull EditText tvPasswordAgain, @NonNull TextView tvOk) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.etInput = etInput;
        this.tvPassword = tvPassword;
        this.tvPasswordAgain = tvPasswordAgain;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller is responsible for placing the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView below rather than by the inflater, so the value handed to
        // bind is the inflated root itself. The parent, when given, only shapes the root's
        // LayoutParams.
        View root = inflater.inflate(R.layout.ai_activity_edit_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiActivityEditPasswordBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order. The first one that returns null breaks out with id still
        // set to that view's ID.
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

            id = R.id.et_input;
            EditText etInput = rootView.findViewById(id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.tv_password;
            EditText tvPassword = rootView.findViewById(id);
            if (tvPassword == null) {
                break missingId;
            }

            id = R.id.tv_password_again;
            EditText tvPasswordAgain = rootView.findViewById(id);
            if (tvPasswordAgain == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView tvOk = rootView.findViewById(id);
            if (tvOk == null) {
                break missingId;
            }

            // The cast succeeds only if the layout's root element is a LinearLayout.
            return new AiActivityEditPasswordBinding((LinearLayout) rootView, ivBack, tvTitle, etInput, tvPassword, tvPasswordAgain, tvOk);
        }
        // Example: if tv_ok is absent, the first five lookups succeed and the exception message
        // carries tv_ok's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
