// Generated-style view binding for layout ai_activity_user_info.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.ai.R;

public final class AiActivityUserInfoBinding implements ViewBinding {
    /**
     * The layout's top view, cast to LinearLayout in bind and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvNicknameTitle;

    @NonNull
    public final LinearLayout llAvatar;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final LinearLayout llNickname;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final LinearLayout llPhone;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final LinearLayout llEmail;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final LinearLayout llPassword;

    @NonNull
    public final ConstraintLayout clDeviceActivation;

    @NonNull
    public final LinearLayout llDeleteAccount;

    @NonNull
    public final TextView tvLogout;

    /**
     * Private, so instances come only from bind, after all lookups passed; the arguments are
     * stored as given.
     */
    private AiActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvNicknameTitle, @NonNull LinearLayout llAvatar, @NonNull ImageView ivAvatar, @NonNull LinearLayout llNickname, @NonNull TextView tvNickname, @NonNull LinearLayout llPhone, @NonNull TextView tvPhone, @NonNull LinearLayout llEmail, @NonNull TextView tvEmail, @NonNull LinearLayout llPassword, @NonNull ConstraintLayout clDeviceActivation, @NonNull LinearLayout llDeleteAccount, @NonNull TextView tvLogout) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvNicknameTitle = tvNicknameTitle;
        this.llAvatar = llAvatar;
        this.ivAvatar = ivAvatar;
        this.llNickname = llNickname;
        this.tvNickname = tvNickname;
        this.llPhone = llPhone;
        this.tvPhone = tvPhone;
        this.llEmail = llEmail;
        this.tvEmail = tvEmail;
        this.llPassword = llPassword;
        this.clDeviceActivation = clDeviceActivation;
        this.llDeleteAccount = llDeleteAccount;
        this.tvLogout = tvLogout;
    }

    /**
     * Returns the root as its concrete LinearLayout type, narrowing the View that
     * ViewBinding.getRoot declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is not
     * attached; the caller adds it, for example through setContentView(binding.getRoot()).
     */
    @NonNull
    public static AiActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since it is used directly to add the
     * view.
     */
    @NonNull
    public static AiActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout attributes resolve against it, but attachment
        // is done by hand below, so the view handed to bind is the inflated layout and not the
        // parent.
        View root = inflater.inflate(R.layout.ai_activity_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order, and the first one missing stops the search.
     * rootView must be the layout's LinearLayout root, or the cast in the final return throws
     * ClassCastException.
     */
    @NonNull
    public static AiActivityUserInfoBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any break missingId skips the return and lands on the throw, with id
        // still holding the id that failed.
        missingId:
        {
            // id is set before each lookup so that, after a break, it names exactly the view that
            // was not found.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_nickname_title;
            TextView tvNicknameTitle = rootView.findViewById(id);
            if (tvNicknameTitle == null) {
                break missingId;
            }

            id = R.id.ll_avatar;
            LinearLayout llAvatar = rootView.findViewById(id);
            if (llAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ll_nickname;
            LinearLayout llNickname = rootView.findViewById(id);
            if (llNickname == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView tvNickname = rootView.findViewById(id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.ll_phone;
            LinearLayout llPhone = rootView.findViewById(id);
            if (llPhone == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.ll_email;
            LinearLayout llEmail = rootView.findViewById(id);
            if (llEmail == null) {
                break missingId;
            }

            id = R.id.tv_email;
            TextView tvEmail = rootView.findViewById(id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.ll_password;
            LinearLayout llPassword = rootView.findViewById(id);
            if (llPassword == null) {
                break missingId;
            }

            id = R.id.cl_device_activation;
            ConstraintLayout clDeviceActivation = rootView.findViewById(id);
            if (clDeviceActivation == null) {
                break missingId;
            }

            id = R.id.ll_delete_account;
            LinearLayout llDeleteAccount = rootView.findViewById(id);
            if (llDeleteAccount == null) {
                break missingId;
            }

            id = R.id.tv_logout;
            TextView tvLogout = rootView.findViewById(id);
            if (tvLogout == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null.
            return new AiActivityUserInfoBinding((LinearLayout) rootView, ivBack, tvNicknameTitle, llAvatar, ivAvatar, llNickname, tvNickname, llPhone, tvPhone, llEmail, tvEmail, llPassword, clDeviceActivation, llDeleteAccount, tvLogout);
        }
        // getResourceName turns the numeric id into its full resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null makes a layout that lacks a required view fail at
        // bind time rather than at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
