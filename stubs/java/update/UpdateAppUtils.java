// Stand-in for the UpdateAppUtils update service (not served by any registry here): keeps track of
// the activity in front and, on update(), shows the update title and text in a plain dialog with a
// close button. It downloads and installs nothing.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;

import model.UpdateConfig;

public final class UpdateAppUtils {

    private static final String TAG = "UpdateAppUtils";
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static boolean callbacksRegistered;

    private String apkUrl = "";
    private CharSequence updateTitle = "";
    private CharSequence updateContent = "";
    private UpdateConfig updateConfig = new UpdateConfig();

    private UpdateAppUtils() {
    }

    /** Starts following which activity is resumed, so update() knows where to show its dialog. */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) {
            appContext = context;
        }
        if (appContext instanceof Application && !callbacksRegistered) {
            callbacksRegistered = true;
            ((Application) appContext).registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
        if (context instanceof Activity) {
            topActivity = new WeakReference<>((Activity) context);
        }
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl == null ? "" : apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence updateTitle) {
        this.updateTitle = updateTitle == null ? "" : updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence updateContent) {
        this.updateContent = updateContent == null ? "" : updateContent;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config == null ? new UpdateConfig() : config;
        return this;
    }

    /** Shows the dialog on the main thread, whatever thread this is called from. */
    public void update() {
        final CharSequence title = updateTitle;
        final CharSequence content = updateContent;
        final boolean force = updateConfig.getForce();
        // Of the UpdateConfig only force is read, so any other setting it carries has no effect in
        // this stub.
        Log.d(TAG, "update requested, nothing is downloaded: " + apkUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showDialog(title, content, force);
            }
        });
    }

    private static void showDialog(CharSequence title, CharSequence content, boolean force) {
        Activity activity = topActivity.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "no activity in front, update dialog not shown");
            return;
        }
        // With force, only back presses and outside taps are blocked; the close button still
        // dismisses the dialog, since a null listener on a dialog button still closes it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("关闭", null)
                .show();
    }

    private static final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    }
}
