/* Stand-in for com.hjq.permissions (XXPermissions library): only the members this app calls. */
package com.hjq.permissions;

/** Permission names. */
public final class Permission {

    public static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    public static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private Permission() {
    }
}
