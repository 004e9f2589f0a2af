// Replacement for XXPermissions (not served by any registry here): result of a trip to the
// system settings page for permissions.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    /** Every permission asked about is granted after coming back from settings. */
    void onGranted();

    /** At least one permission is still not granted after coming back from settings. */
    default void onDenied() {
    }
}
