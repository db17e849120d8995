// Generated-style view binding for layout ai_activity_settings.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.selviro.ai.R;

/**
 * Binds the sixteen views of ai_activity_settings. The object is created only by bind after every
 * view has been found, so callers can use each field without a null check.
 */
public final class AiActivitySettingsBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    /**
     * Several rows pair a LinearLayout container with a TextView, such as llVoiceSpeed with
     * tvTtsSpeed, and llServerType with tvServerType. llPrivacyPolicy, llUserAgreement and
     * llContactUs have no paired view in this binding.
     */
    @NonNull
    public final LinearLayout llVoiceSpeed;

    @NonNull
    public final TextView tvTtsSpeed;

    @NonNull
    public final LinearLayout llBroadcastPreference;

    @NonNull
    public final TextView tvBroadcastPreference;

    /**
     * Uses SwitchCompat from androidx appcompat, so the lookup in bind needs the layout to declare
     * that class or a subclass, or the cast throws ClassCastException.
     */
    @NonNull
    public final SwitchCompat swAutomaticBroadcast;

    @NonNull
    public final LinearLayout llVoiceWakeUp;

    @NonNull
    public final TextView tvWakeUpTip;

    @NonNull
    public final SwitchCompat swVoiceWakeUp;

    @NonNull
    public final LinearLayout llServerType;

    @NonNull
    public final TextView tvServerType;

    @NonNull
    public final LinearLayout llPrivacyPolicy;

    @NonNull
    public final LinearLayout llUserAgreement;

    @NonNull
    public final LinearLayout llContactUs;

    @NonNull
    public final LinearLayout llVersion;

    @NonNull
    public final TextView tvVersionName;

    /**
     * Private; takes the root plus sixteen views in exactly the order bind passes them.
     */
    private AiActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull LinearLayout llVoiceSpeed, @NonNull TextView tvTtsSpeed, @NonNull LinearLayout llBroadcastPreference, @NonNull TextView tvBroadcastPreference, @NonNull SwitchCompat swAutomaticBroadcast, @NonNull LinearLayout llVoiceWakeUp, @NonNull TextView tvWakeUpTip, @NonNull SwitchCompat swVoiceWakeUp, @NonNull LinearLayout llServerType, @NonNull TextView tvServerType, @NonNull LinearLayout llPrivacyPolicy, @NonNull LinearLayout llUserAgreement, @NonNull LinearLayout llContactUs, @NonNull LinearLayout llVersion, @NonNull TextView tvVersionName) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llVoiceSpeed = llVoiceSpeed;
        this.tvTtsSpeed = tvTtsSpeed;
        this.llBroadcastPreference = llBroadcastPreference;
        this.tvBroadcastPreference = tvBroadcastPreference;
        this.swAutomaticBroadcast = swAutomaticBroadcast;
        this.llVoiceWakeUp = llVoiceWakeUp;
        this.tvWakeUpTip = tvWakeUpTip;
        this.swVoiceWakeUp = swVoiceWakeUp;
        this.llServerType = llServerType;
        this.tvServerType = tvServerType;
        this.llPrivacyPolicy = llPrivacyPolicy;
        this.llUserAgreement = llUserAgreement;
        this.llContactUs = llContactUs;
        this.llVersion = llVersion;
        this.tvVersionName = tvVersionName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Told never to attach, so the result is the layout's own root, which bind needs. When
        // attachToParent is true, parent must be non-null for the addView call below.
        View root = inflater.inflate(R.layout.ai_activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiActivitySettingsBinding bind(@NonNull View rootView) {
        int id;
        // Sixteen lookups run in field order inside this labeled block. A null from any of them
        // breaks to the error path with id still holding that ID.
        missingId:
        {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_voice_speed;
            LinearLayout llVoiceSpeed = rootView.findViewById(id);
            if (llVoiceSpeed == null) {
                break missingId;
            }

            id = R.id.tv_tts_speed;
            TextView tvTtsSpeed = rootView.findViewById(id);
            if (tvTtsSpeed == null) {
                break missingId;
            }

            id = R.id.ll_broadcast_preference;
            LinearLayout llBroadcastPreference = rootView.findViewById(id);
            if (llBroadcastPreference == null) {
                break missingId;
            }

            id = R.id.tv_broadcast_preference;
            TextView tvBroadcastPreference = rootView.findViewById(id);
            if (tvBroadcastPreference == null) {
                break missingId;
            }

            id = R.id.sw_automatic_broadcast;
            SwitchCompat swAutomaticBroadcast = rootView.findViewById(id);
            if (swAutomaticBroadcast == null) {
                break missingId;
            }

            id = R.id.ll_voice_wake_up;
            LinearLayout llVoiceWakeUp = rootView.findViewById(id);
            if (llVoiceWakeUp == null) {
                break missingId;
            }

            id = R.id.tv_wake_up_tip;
            TextView tvWakeUpTip = rootView.findViewById(id);
            if (tvWakeUpTip == null) {
                break missingId;
            }

            // Example: if sw_voice_wake_up is absent, iv_back through tv_wake_up_tip are found.
            // The break fires with id equal to R.id.sw_voice_wake_up, and the last seven lookups
            // are skipped.
            id = R.id.sw_voice_wake_up;
            SwitchCompat swVoiceWakeUp = rootView.findViewById(id);
            if (swVoiceWakeUp == null) {
                break missingId;
            }

            id = R.id.ll_server_type;
            LinearLayout llServerType = rootView.findViewById(id);
            if (llServerType == null) {
                break missingId;
            }

            id = R.id.tv_server_type;
            TextView tvServerType = rootView.findViewById(id);
            if (tvServerType == null) {
                break missingId;
            }

            id = R.id.ll_privacy_policy;
            LinearLayout llPrivacyPolicy = rootView.findViewById(id);
            if (llPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.ll_user_agreement;
            LinearLayout llUserAgreement = rootView.findViewById(id);
            if (llUserAgreement == null) {
                break missingId;
            }

            id = R.id.ll_contact_us;
            LinearLayout llContactUs = rootView.findViewById(id);
            if (llContactUs == null) {
                break missingId;
            }

            id = R.id.ll_version;
            LinearLayout llVersion = rootView.findViewById(id);
            if (llVersion == null) {
                break missingId;
            }

            id = R.id.tv_version_name;
            TextView tvVersionName = rootView.findViewById(id);
            if (tvVersionName == null) {
                break missingId;
            }

            // Only reached after all sixteen lookups returned non-null views; the root cast
            // requires a LinearLayout root.
            return new AiActivitySettingsBinding((LinearLayout) rootView, ivBack, llVoiceSpeed, tvTtsSpeed, llBroadcastPreference, tvBroadcastPreference, swAutomaticBroadcast, llVoiceWakeUp, tvWakeUpTip, swVoiceWakeUp, llServerType, tvServerType, llPrivacyPolicy, llUserAgreement, llContactUs, llVersion, tvVersionName);
        }
        // getResourceName converts the failing numeric ID to its "package:id/entry" name for the
        // exception message, so a caller sees which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
