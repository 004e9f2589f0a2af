// Replacement for XXPermissions (not served by any registry here): a headless fragment that opens
// the settings page for some permissions and, on return, says whether they are now all granted.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionPageFragment extends Fragment {

    private static final int REQUEST_PAGE = 3;
    private static final long SETTINGS_SETTLE_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> permissions;
    private OnPermissionPageCallback callback;
    private boolean started;

    public static void launch(@NonNull Activity activity, @NonNull List<String> permissions,
                              @Nullable OnPermissionPageCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionPageFragment fragment = new PermissionPageFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started) {
            return;
        }
        started = true;
        if (permissions == null) {
            // Recreated by the system after the process died: nobody is waiting for an answer.
            detach();
            return;
        }
        try {
            startActivityForResult(PermissionChecks.settingsIntent(getActivity(), permissions), REQUEST_PAGE);
        } catch (ActivityNotFoundException e) {
            report();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAGE) {
            handler.postDelayed(this::report, SETTINGS_SETTLE_MS);
        }
    }

    private void report() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (callback != null) {
            if (PermissionChecks.getDenied(activity, permissions).isEmpty()) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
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
