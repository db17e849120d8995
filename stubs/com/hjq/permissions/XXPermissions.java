/* Stand-in for com.hjq.permissions (XXPermissions library): only the members this app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Checks permissions with ContextCompat and asks for missing ones through the activity. */
public final class XXPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public XXPermissions permission(List<String> permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    /** Skips the manifest/target checks of the real library (none are made here). */
    public XXPermissions unchecked() {
        return this;
    }

    /** Granted already: onGranted(all, true) at once. Otherwise the system dialog is asked through the activity. */
    public void request(OnPermissionCallback callback) {
        List<String> denied = getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        // This cast fails for an activity that is not a ComponentActivity; XXPermissions asks
        // through a fragment it adds, so it works with any Activity.
        ComponentActivity activity = (ComponentActivity) mActivity;
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("xxpermissions_" + sNextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    onResult(callback, result);
                });
        // Here every missing permission goes to the runtime dialog, while XXPermissions sends
        // special permissions such as MANAGE_EXTERNAL_STORAGE to their settings pages.
        launcher[0].launch(denied.toArray(new String[0]));
    }

    private void onResult(OnPermissionCallback callback, Map<String, Boolean> result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            Boolean answer = result.get(permission);
            if (answer != null ? answer : isGranted(mActivity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        // Refused without a rationale to show: the system will not ask again.
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                doNotAskAgain = true;
                break;
            }
        }
        callback.onDenied(denied, doNotAskAgain);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        return getDenied(context, Arrays.asList(permissions)).isEmpty();
    }

    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Opens the app's system settings page where permissions can be granted. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored, and this stub always opens the app details page;
        // XXPermissions picks the page from the permissions given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
