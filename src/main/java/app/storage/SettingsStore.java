/*
 * Reads and writes string and long settings in a single preferences file, opened on first use and
 * cached in a static field, so later calls reuse it and ignore their context argument.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SettingsStore {

    public static SharedPreferences prefs;

    public static void putString2(String id, String data, Context context) {
        // apply commits in memory at once and writes to disk in the background, reporting no
        // failure.
        getPrefs(context).edit().putString(id, data).apply();
    }

    public static long getLong3(String id, long data, Context context) {
        return getPrefs(context).getLong(id, data);
    }

    public static String getString3(String id, String data, Context context) {
        return getPrefs(context).getString(id, data);
    }

    public static void putLong(String id, long data, Context context) {
        getPrefs(context).edit().putLong(id, data).apply();
    }

    public static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // From API 24 the file sits in device-protected storage, readable before the user
            // first unlocks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                prefs = context
                        .createDeviceProtectedStorageContext()
                        .getSharedPreferences("aegis", Context.MODE_PRIVATE);
            } else {
                prefs = context
                        .getApplicationContext()
                        .getSharedPreferences("aegis", Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

}
