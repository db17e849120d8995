/*
 * Every public method funnels into one of two private builders. showTips pairs a severity icon
 * with a message in a TipsDialog and attaches a dismiss listener only when one is given. The
 * showConfirm overloads turn resource ids into strings step by step, default the title to
 * warm_prompt and the confirm label to common_confirm, and end in one MessageDialog. Each call
 * builds and shows a new dialog at once.
 */
package com.selviro.yssound.other;

import android.content.Context;

import com.hjq.base.BaseDialog;
import com.selviro.yssound.R;
import com.selviro.yssound.ui.dialog.MessageDialog;
import com.selviro.yssound.ui.dialog.TipsDialog;

/**
 * Short-hands for the app's common dialogs: tips that close by themselves (error, warning,
 * success) and confirm dialogs with OK and Cancel.
 */
public class DialogUtils {

    public static void showError(Context context, int messageId) {
        // The error, warning and success variants differ only in the icon resource.
        showTips(context, R.drawable.tips_error_ic, messageId, null);
    }

    public static void showWarning(Context context, int messageId) {
        showTips(context, R.drawable.tips_warning_ic, messageId, null);
    }

    public static void showSucceed(Context context, int messageId) {
        showTips(context, R.drawable.tips_finish_ic, messageId, null);
    }

    /** listener runs when the tip has closed. */
    public static void showSucceed(Context context, int messageId, BaseDialog.OnDismissListener listener) {
        showTips(context, R.drawable.tips_finish_ic, messageId, listener);
    }

    /**
     * The icon sets the severity; the message is a string resource id.
     */
    private static void showTips(Context context, int iconId, int messageId, BaseDialog.OnDismissListener listener) {
        TipsDialog.Builder builder = new TipsDialog.Builder(context)
                .setIcon(iconId)
                .setMessage(messageId);
        // A null listener is skipped, so no dismiss listener is added.
        if (listener != null) {
            builder.addOnDismissListener(listener);
        }
        builder.show();
    }

    public static void showConfirm(Context context, int messageId, MessageDialog.OnListener listener) {
        // Resolves the id first, then uses the string overload with its default title.
        showConfirm(context, context.getString(messageId), listener);
    }

    public static void showConfirm(Context context, String message, MessageDialog.OnListener listener) {
        // The title falls back to warm_prompt and the confirm label to common_confirm.
        showConfirm(context, context.getString(R.string.warm_prompt), message, context.getString(R.string.common_confirm), listener);
    }

    public static void showConfirm(Context context, int titleId, int messageId, MessageDialog.OnListener listener) {
        // Keeps the caller's title and uses the default confirm label.
        showConfirm(context, titleId, messageId, R.string.common_confirm, listener);
    }

    public static void showConfirm(Context context, int titleId, int messageId, int confirmId, MessageDialog.OnListener listener) {
        // Resolves all three ids and passes them to the string builder below.
        showConfirm(context, context.getString(titleId), context.getString(messageId), context.getString(confirmId), listener);
    }

    private static void showConfirm(Context context, String title, String message, String confirm, MessageDialog.OnListener listener) {
        // Every overload ends here, so the Cancel label is always common_cancel; listener receives
        // the dialog's button callbacks.
        new MessageDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setConfirm(confirm)
                .setCancel(R.string.common_cancel)
                .setListener(listener)
                .show();
    }
}
