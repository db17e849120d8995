/* Stand-in for com.hjq.permissions (XXPermissions library): only the members this app calls. */
package com.hjq.permissions;

import java.util.List;

/** Result of XXPermissions.request(). */
public interface OnPermissionCallback {

    /** Some or all permissions are granted; all tells which. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions were refused; doNotAskAgain when the system will no longer ask for one of them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
