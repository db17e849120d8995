// Generated-style view binding for layout ai_activity_register.xml.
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
 * Binds the twelve views of ai_activity_register. bind checks them one by one and builds an
 * instance only when none is missing, so every public field is non-null.
 */
public final class AiActivityRegisterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout container looked up separately from tvPhoneCode; both must exist for bind to
     * succeed.
     */
    @NonNull
    public final LinearLayout llPhoneCode;

    @NonNull
    public final TextView tvPhoneCode;

    @NonNull
    public final EditText tvUserId;

    @NonNull
    public final EditText tvVcode;

    @NonNull
    public final TextView tvGetVcode;

    @NonNull
    public final EditText tvPassword;

    /**
     * Each password EditText has its own CheckBox, found right after it. cbPasswordPreview follows
     * tvPassword, and cbPasswordPreviewAgain follows tvPasswordAgain.
     */
    @NonNull
    public final CheckBox cbPasswordPreview;

    @NonNull
    public final EditText tvPasswordAgain;

    @NonNull
    public final CheckBox cbPasswordPreviewAgain;

    @NonNull
    public final CheckBox cbUserAgreeCheck;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final TextView tvToLogin;

    /**
     * Takes the root plus twelve views, so thirteen arguments. bind passes them in field order,
     * and a reordering here must be matched there.
     */
    private AiActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPhoneCode, @NonNull TextView tvPhoneCode, @NonNull EditText tvUserId, @NonNull EditText tvVcode, @NonNull TextView tvGetVcode, @NonNull EditText tvPassword, @NonNull CheckBox cbPasswordPreview, @NonNull EditText tvPasswordAgain, @NonNull CheckBox cbPasswordPreviewAgain, @NonNull CheckBox cbUserAgreeCheck, @NonNull TextView tvRegister, @NonNull TextView tvToLogin) {
        this.rootView = rootView;
        this.llPhoneCode = llPhoneCode;
        this.tvPhoneCode = tvPhoneCode;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
        this.tvGetVcode = tvGetVcode;
        this.tvPassword = tvPassword;
        this.cbPasswordPreview = cbPasswordPreview;
        this.tvPasswordAgain = tvPasswordAgain;
        this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
        this.cbUserAgreeCheck = cbUserAgreeCheck;
        this.tvRegister = tvRegister;
        this.tvToLogin = tvToLogin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout attributes produce no LayoutParams until
        // the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, which keeps root equal to the inflated layout root that
        // bind casts. The parent, if any, only supplies LayoutParams, and addView runs only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.ai_activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiActivityRegisterBinding bind(@NonNull View rootView) {
        int id;
        // Twelve lookups run inside this labeled block. Any null leaves through break, skipping
        // the constructor, with id still naming that lookup.
        missingId:
        {
            id = R.id.ll_phone_code;
            LinearLayout llPhoneCode = rootView.findViewById(id);
            if (llPhoneCode == null) {
                break missingId;
            }

            id = R.id.tv_phone_code;
            TextView tvPhoneCode = rootView.findViewById(id);
            if (tvPhoneCode == null) {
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

            id = R.id.tv_get_vcode;
            TextView tvGetVcode = rootView.findViewById(id);
            if (tvGetVcode == null) {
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

            id = R.id.tv_password_again;
            EditText tvPasswordAgain = rootView.findViewById(id);
            if (tvPasswordAgain == null) {
                break missingId;
            }

            // Example: if cb_password_preview_again is absent, the eight lookups before it succeed
            // and this ninth one breaks out. The message then names it, and the checks for
            // cb_user_agree_check, tv_register and tv_to_login never run.
            id = R.id.cb_password_preview_again;
            CheckBox cbPasswordPreviewAgain = rootView.findViewById(id);
            if (cbPasswordPreviewAgain == null) {
                break missingId;
            }

            id = R.id.cb_user_agree_check;
            CheckBox cbUserAgreeCheck = rootView.findViewById(id);
            if (cbUserAgreeCheck == null) {
                break missingId;
            }

            id = R.id.tv_register;
            TextView tvRegister = rootView.findViewById(id);
            if (tvRegister == null) {
                break missingId;
            }

            id = R.id.tv_to_login;
            TextView tvToLogin = rootView.findViewById(id);
            if (tvToLogin == null) {
                break missingId;
            }

            // The root is cast, not looked up, so it must be the view passed to bind and must be a
            // LinearLayout.
            return new AiActivityRegisterBinding((LinearLayout) rootView, llPhoneCode, tvPhoneCode, tvUserId, tvVcode, tvGetVcode, tvPassword, cbPasswordPreview, tvPasswordAgain, cbPasswordPreviewAgain, cbUserAgreeCheck, tvRegister, tvToLogin);
        }
        // Reached only by a break, so id holds the first missing view's ID, which getResourceName
        // turns into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
