// Replacement for XXPermissions (not served by any registry here): a headless fragment that asks
// for permissions (settings pages first for special ones, then the system dialog for the rest),
// reports the outcome through the interceptor and removes itself.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_SETTINGS = 1;
    private static final int REQUEST_RUNTIME = 2;
    /** Settings pages may take a moment to publish the new state after returning. */
    private static final long SETTINGS_SETTLE_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> permissions;
    private OnPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private final List<String> pendingSettings = new ArrayList<>();
    private boolean started;
    private boolean finished;

    public static void launch(@NonNull Activity activity, @NonNull ArrayList<String> permissions,
                              @NonNull OnPermissionInterceptor interceptor, @Nullable OnPermissionCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The list is kept only in a field, not in the fragment's arguments as XXPermissions does,
        // so a fragment the system recreates has no list and onCreate gives up.
        fragment.permissions = new ArrayList<>(permissions);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // Recreated by the system after the process died: the caller is gone, so just leave.
            finished = true;
            detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started || finished) {
            return;
        }
        started = true;
        for (String permission : permissions) {
            if (PermissionChecks.needsSettingsPage(permission)
                    && !PermissionChecks.isGranted(getActivity(), permission)) {
                pendingSettings.add(permission);
            }
        }
        nextStep();
    }

    /** Opens the next special permission's settings page, or asks for the runtime permissions. */
    private void nextStep() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!pendingSettings.isEmpty()) {
            String permission = pendingSettings.remove(0);
            List<String> single = new ArrayList<>();
            single.add(permission);
            try {
                startActivityForResult(PermissionChecks.settingsIntent(activity, single), REQUEST_SETTINGS);
            } catch (ActivityNotFoundException e) {
                nextStep();
            }
            return;
        }
        ArrayList<String> runtime = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionChecks.needsSettingsPage(permission)) {
                continue;
            }
            for (String name : PermissionChecks.runtimeNames(permission)) {
                if (!runtime.contains(name) && !PermissionChecks.isGranted(activity, name)) {
                    runtime.add(name);
                }
            }
        }
        if (runtime.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            report();
        } else {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS && !finished) {
            handler.postDelayed(this::nextStep, SETTINGS_SETTLE_MS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, names, grantResults);
        if (requestCode == REQUEST_RUNTIME && !finished) {
            report();
        }
    }

    /** Sorts the requested permissions into granted and denied and tells the interceptor. */
    private void report() {
        Activity activity = getActivity();
        finished = true;
        if (activity == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (PermissionChecks.isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            boolean doNotAskAgain = PermissionChecks.isPermanentlyDenied(activity, denied);
            interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
            }
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
        detach();
    }

    private void detach() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
