// Generated-style view binding for layout dialog_voice_assistant.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selviro.ai.R;

/**
 * Binding for the four TextViews of the dialog layout; bind either fills every field or throws, so
 * no field is null.
 */
public final class DialogVoiceAssistantBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvContentTip;

    @NonNull
    public final TextView tvJump1;

    @NonNull
    public final TextView tvJump2;

    @NonNull
    public final TextView tvJump3;

    private DialogVoiceAssistantBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContentTip, @NonNull TextView tvJump1, @NonNull TextView tvJump2, @NonNull TextView tvJump3) {
        this.rootView = rootView;
        this.tvContentTip = tvContentTip;
        this.tvJump1 = tvJump1;
        this.tvJump2 = tvJump2;
        this.tvJump3 = tvJump3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. The view is inflated unattached and then added,
     * so bind always receives the inflated layout itself.
     */
    @NonNull
    public static DialogVoiceAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_voice_assistant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds tv_content_tip, tv_jump_1, tv_jump_2 and tv_jump_3 in that order, and the first
     * missing one ends the search. The root must be a LinearLayout for the final cast.
     */
    @NonNull
    public static DialogVoiceAssistantBinding bind(@NonNull View rootView) {
        int id;
        // break missingId leaves id set to the lookup that failed and jumps to the throw below the
        // block.
        missingId:
        {
            id = R.id.tv_content_tip;
            TextView tvContentTip = rootView.findViewById(id);
            if (tvContentTip == null) {
                break missingId;
            }

            id = R.id.tv_jump_1;
            TextView tvJump1 = rootView.findViewById(id);
            if (tvJump1 == null) {
                break missingId;
            }

            id = R.id.tv_jump_2;
            TextView tvJump2 = rootView.findViewById(id);
            if (tvJump2 == null) {
                break missingId;
            }

            id = R.id.tv_jump_3;
            TextView tvJump3 = rootView.findViewById(id);
            if (tvJump3 == null) {
                break missingId;
            }

            return new DialogVoiceAssistantBinding((LinearLayout) rootView, tvContentTip, tvJump1, tvJump2, tvJump3);
        }
        // Example: if tv_jump_2 is missing, the first two lookups pass, id holds R.id.tv_jump_2,
        // and the exception message ends with that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
