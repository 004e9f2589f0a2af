// Replacement for XXPermissions (not served by any registry here): checks whether permissions are
// granted and finds the settings page where a special permission is switched on.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PermissionChecks {

    private PermissionChecks() {
    }

    /**
     * Only these four names count as special in this stub, while XXPermissions itself treats a
     * longer list of permissions as special, so any other name here goes to the runtime checks.
     */
    static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                || Permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Permission.WRITE_SETTINGS.equals(permission)
                || Permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    /** True when the permission is switched on in a settings page rather than by a system dialog. */
    static boolean needsSettingsPage(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        }
        return isSpecial(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The runtime permissions the system dialog must grant for this permission. */
    static List<String> runtimeNames(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Arrays.asList(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }

    static boolean isGranted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        switch (permission) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
                if (sdk >= Build.VERSION_CODES.R) {
                    return Environment.isExternalStorageManager();
                }
                return isRuntimeGranted(context, Permission.READ_EXTERNAL_STORAGE)
                        && isRuntimeGranted(context, Permission.WRITE_EXTERNAL_STORAGE);
            case Permission.SYSTEM_ALERT_WINDOW:
                return sdk < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            case Permission.WRITE_SETTINGS:
                return sdk < Build.VERSION_CODES.M || Settings.System.canWrite(context);
            case Permission.REQUEST_INSTALL_PACKAGES:
                return sdk < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
            default:
                // Any other name goes straight to checkSelfPermission as given, whereas
                // XXPermissions adapts permissions added in newer Android versions to what the
                // running version grants, so here such a name can read as denied on an older
                // device.
                return isRuntimeGranted(context, permission);
        }
    }

    private static boolean isRuntimeGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * True when the system will not show its dialog again for a denied permission: after a request,
     * shouldShowRequestPermissionRationale turns false once the user chose "don't ask again".
     * Settings-page permissions never count, as they can always be asked for again.
     */
    static boolean isPermanentlyDenied(Activity activity, List<String> deniedPermissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (needsSettingsPage(permission)) {
                continue;
            }
            for (String name : runtimeNames(permission)) {
                if (!isRuntimeGranted(activity, name) && !activity.shouldShowRequestPermissionRationale(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page to open for these permissions: a special permission's own page, else the app's details. */
    static Intent settingsIntent(Context context, List<String> permissions) {
        // This stub opens only the platform's own settings pages, while XXPermissions also tries
        // manufacturer-specific permission pages before falling back to the app details or general
        // settings.
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent intent = null;
        if (permissions.size() == 1 && needsSettingsPage(permissions.get(0))) {
            String action = specialAction(permissions.get(0));
            if (action != null) {
                intent = new Intent(action, packageUri);
            }
        }
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        return intent;
    }

    private static String specialAction(String permission) {
        switch (permission) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
                return Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
            case Permission.SYSTEM_ALERT_WINDOW:
                return Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
            case Permission.WRITE_SETTINGS:
                return Settings.ACTION_MANAGE_WRITE_SETTINGS;
            case Permission.REQUEST_INSTALL_PACKAGES:
                return Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES;
            default:
                return null;
        }
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
