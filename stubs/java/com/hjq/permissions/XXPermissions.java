// Replacement for XXPermissions (not served by any registry here): the request builder and the
// static checks (granted, denied, special) plus the jump to the settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(@NonNull Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(@NonNull String... names) {
        return permission(Arrays.asList(names));
    }

    public XXPermissions permission(@NonNull List<String> names) {
        for (String name : names) {
            if (name != null && !permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public XXPermissions interceptor(@Nullable OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Asks for the permissions. When all are already granted the callback hears so at once and
     * nothing is shown; otherwise the interceptor starts the request.
     */
    public void request(@Nullable OnPermissionCallback callback) {
        Activity activity = PermissionChecks.findActivity(context);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an Activity context to request permissions");
        }
        if (permissions.isEmpty() || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        OnPermissionInterceptor hooks = interceptor != null ? interceptor : new OnPermissionInterceptor() { };
        List<String> all = new ArrayList<>(permissions);
        if (isGranted(activity, all)) {
            hooks.grantedPermissionRequest(activity, all, all, true, callback);
            hooks.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        hooks.launchPermissionRequest(activity, all, callback);
    }

    public static boolean isGranted(@NonNull Context context, @NonNull String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(@NonNull Context context, @NonNull List<String> permissions) {
        return PermissionChecks.getDenied(context, permissions).isEmpty();
    }

    public static List<String> getDenied(@NonNull Context context, @NonNull String... permissions) {
        return getDenied(context, Arrays.asList(permissions));
    }

    public static List<String> getDenied(@NonNull Context context, @NonNull List<String> permissions) {
        return PermissionChecks.getDenied(context, permissions);
    }

    /** True for permissions granted on a settings page rather than by the system dialog. */
    public static boolean isSpecial(@NonNull String permission) {
        return PermissionChecks.isSpecial(permission);
    }

    /** Opens the settings page for these permissions and reports whether they are granted on return. */
    public static void startPermissionActivity(@NonNull Activity activity, @NonNull List<String> permissions,
                                               @Nullable OnPermissionPageCallback callback) {
        PermissionPageFragment.launch(activity, permissions, callback);
    }
}
