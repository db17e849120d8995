// Generated-style view binding for layout activity_home_ai.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selviro.ai.R;

public final class ActivityHomeAiBinding implements ViewBinding {
    /**
     * Inflated root, returned by getRoot; the six public views below all live under it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public final fields are set once by the constructor, and bind never constructs with a null
     * one.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivUserAvatar;

    @NonNull
    public final ImageView ivSettings;

    @NonNull
    public final LinearLayout llAiChat;

    @NonNull
    public final LinearLayout btSi;

    @NonNull
    public final LinearLayout llVoiceAssistant;

    /**
     * Reached only through bind, after every view has been found.
     */
    private ActivityHomeAiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivUserAvatar, @NonNull ImageView ivSettings, @NonNull LinearLayout llAiChat, @NonNull LinearLayout btSi, @NonNull LinearLayout llVoiceAssistant) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivUserAvatar = ivUserAvatar;
        this.ivSettings = ivSettings;
        this.llAiChat = llAiChat;
        this.btSi = btSi;
        this.llVoiceAssistant = llVoiceAssistant;
    }

    /**
     * Overrides the interface method with the concrete LinearLayout type that bind casts to.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller decides where the root goes.
     */
    @NonNull
    public static ActivityHomeAiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeAiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the new root instead of the parent; the parent, if any,
        // only supplies layout params until it is added below.
        View root = inflater.inflate(R.layout.activity_home_ai, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeAiBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so that the error path can name the view that was missing.
        int id;
        // A break from inside this block skips the return and lands on the exception below.
        missingId:
        {
            // findViewById also matches the root itself; the first id not found ends the search.
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_user_avatar;
            ImageView ivUserAvatar = rootView.findViewById(id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.iv_settings;
            ImageView ivSettings = rootView.findViewById(id);
            if (ivSettings == null) {
                break missingId;
            }

            id = R.id.ll_ai_chat;
            LinearLayout llAiChat = rootView.findViewById(id);
            if (llAiChat == null) {
                break missingId;
            }

            id = R.id.bt_si;
            LinearLayout btSi = rootView.findViewById(id);
            if (btSi == null) {
                break missingId;
            }

            id = R.id.ll_voice_assistant;
            LinearLayout llVoiceAssistant = rootView.findViewById(id);
            if (llVoiceAssistant == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new ActivityHomeAiBinding((LinearLayout) rootView, ivBack, ivUserAvatar, ivSettings, llAiChat, btSi, llVoiceAssistant);
        }
        // Converts the numeric id to its resource name, such as one ending in id/bt_si, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
