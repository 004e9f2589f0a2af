// Replacement for XXPermissions (not served by any registry here): result of a permission request.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the requested permissions were granted; allGranted tells which. */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /** Some permissions were denied; doNotAskAgain is true when the system will no longer ask. */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
