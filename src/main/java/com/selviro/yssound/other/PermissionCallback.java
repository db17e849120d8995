/*
 * Base for XXPermissions callbacks that, on denial, explains to the user which permission groups
 * are missing and offers to open the settings page; subclasses supply the grant handling. onDenied
 * shows a MessageDialog over whichever activity is currently on top, with a message built by
 * getPermissionHint. That method maps each permission string to a localized group label, drops
 * repeats, joins them with "、" and fills them into a template string. When no permission is
 * recognized, or the list is null or empty, a generic failure text is used instead.
 */
package com.selviro.yssound.other;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selviro.yssound.R;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionCallback implements OnPermissionCallback {


    /**
     * Replaced with a new builder on every denial, so it only refers to the most recent dialog.
     */
    MessageDialog.Builder builder;

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        // doNotAskAgain is not consulted, so a permanent and a one-time denial show the same
        // dialog.
        showPermissionDialog(permissions);
    }


    protected void showPermissionDialog(List<String> permissions) {
        // The dialog goes to the current top activity, which need not be the one that asked for
        // the permissions.
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // 如果这个 Activity 已经不在前台了，就不再显示权限申请对话框
            return;
        }

        // The confirm listener passes the same permission list to
        // XXPermissions.startPermissionActivity, so the settings page opened matches the
        // permissions that were denied.
        builder = new MessageDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setCloseView(true)
                .setMessage(getPermissionHint(activity, permissions))
                .setConfirm(R.string.common_permission_goto)
                .setCancel(null)
                .setCancelable(false)
                .setListener(dialog -> XXPermissions.startPermissionActivity(activity, permissions));
        builder.show();
    }

    protected String getPermissionHint(Context context, List<String> permissions) {
        // Null and empty lists share the generic message, so callers may pass either.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }

        // 权限用途
        final List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            String text = null;
            switch (permission) {
                case "android.permission.GET_ACCOUNTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.READ_CONTACTS":
                    text = context.getString(R.string.common_permission_contacts);
                    break;
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                case "android.permission.READ_MEDIA_AUDIO":
                    text = context.getString(R.string.common_permission_storage);
                    break;
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "android.permission.USE_SIP":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    text = context.getString(R.string.common_permission_phone);
                    break;
                case "android.permission.RECORD_AUDIO":
                    text = context.getString(R.string.common_permission_microphone);
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    // Only a list with background location but neither fine nor coarse gets the
                    // background wording; for example, [FINE, BACKGROUND] gives the plain location
                    // label twice, which the duplicate check reduces to one.
                    if (!permissions.contains("android.permission.ACCESS_FINE_LOCATION") &&
                            !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        text = context.getString(R.string.common_permission_location_background);
                    } else {
                        text = context.getString(R.string.common_permission_location);
                    }
                    break;
                case "android.permission.CAMERA":
                    text = context.getString(R.string.common_permission_camera);
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    text = context.getString(R.string.common_permission_install);
                    break;
                case "android.permission.BODY_SENSORS":
                    text = context.getString(R.string.common_permission_sensors);
                    break;
                case "android.permission.NOTIFICATION_SERVICE":
                    text = context.getString(R.string.common_permission_notification);
                    break;
                case "android.permission.SYSTEM_ALERT_WINDOW":
                    text = context.getString(R.string.common_permission_window);
                    break;
                case "android.permission.ACTIVITY_RECOGNITION":
                    text = context.getString(R.string.common_permission_activity_recognition);
                    break;
                case "android.permission.WRITE_CALENDAR":
                case "android.permission.READ_CALENDAR":
                    text = context.getString(R.string.common_permission_calendar);
                    break;
                case "android.permission.SEND_SMS":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.READ_SMS":
                    text = context.getString(R.string.common_permission_sms);
                    break;
                case "android.permission.PROCESS_OUTGOING_CALLS":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.READ_CALL_LOG":
                    // From Android Q on, call log permissions get their own label; on older
                    // versions they are grouped under the phone label.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        text = context.getString(R.string.common_permission_call_log);
                    } else {
                        text = context.getString(R.string.common_permission_phone);
                    }
                    break;
                case "android.permission.WRITE_SETTINGS":
                    text = context.getString(R.string.common_permission_setting);
                    break;
                // Unrecognized permissions leave text null and add nothing to the message.
                default:
                    break;
            }
            // 同一用途只显示一次
            if (text != null && !result.contains(text)) {
                result.add(text);
            }
        }

        if (!result.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            for (String text : result) {
                // The separator goes only between labels: [contacts, storage] becomes
                // "contacts、storage".
                if (builder.length() == 0) {
                    builder.append(text);
                } else {
                    builder.append("、").append(text);
                }
            }
            // A trailing space is appended to the joined labels before they are put into the
            // template.
            builder.append(" ");
            return context.getString(R.string.common_permission_fail_3, builder.toString());
        } else {
            // Reached when every permission was unrecognized, giving the same text as an empty
            // list.
            return context.getString(R.string.common_permission_fail_2);
        }
    }
}
