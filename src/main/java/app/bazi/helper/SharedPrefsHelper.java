/*
 * Wraps one named SharedPreferences file opened in MODE_PRIVATE. Typed getters return the given
 * default when a key is absent, and putters write through apply().
 */
package app.bazi.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    /**
     * Chooses the preferences file; helpers with the same name share the same data.
     */
    public final String name;
    public final Context context;

    public SharedPrefsHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void putString(final String key, final String value) {
        // apply() updates memory at once and writes to disk in the background.
        edit().putString(key, value).apply();
    }

    /**
     * dest is returned only when the key is absent. A value stored under another type makes the
     * getter throw ClassCastException.
     */
    public String getString(String key, String dest) {
        return getPrefs().getString(key, dest);
    }

    public void putInt(final String key, final int value) {
        edit().putInt(key, value).apply();
    }

    public int getInt(String key, int dest) {
        return getPrefs().getInt(key, dest);
    }

    /**
     * Does the same as the other putters, with the editor steps written out separately.
     */
    public void putLong(final String name, final long value) {
        SharedPreferences.Editor edit = edit();
        edit.putLong(name, value);
        edit.apply();
    }

    public long getLong(String name, long defValue) {
        return getPrefs().getLong(name, defValue);
    }

    public void putBoolean(final String key, final boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(final String key, final boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }

    // 以下带2的写法与上面同名方法相同，供按此名调用的代码使用
    public String getString2(String key, String dest) {
        return getString(key, dest);
    }

    public void putString2(String key, String value) {
        putString(key, value);
    }

    public int getInt2(String key, int dest) {
        return getInt(key, dest);
    }

    public void putInt2(String key, int value) {
        putInt(key, value);
    }

    public long getLong2(String key, long defValue) {
        return getLong(key, defValue);
    }

    public void putLong2(String key, long value) {
        putLong(key, value);
    }

    public boolean getBoolean2(String key, boolean defVal) {
        return getBoolean(key, defVal);
    }

    public void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * Removes every key in this file only; other named files are untouched.
     */
    public void clear() {
        edit().clear().apply();
    }

    /**
     * Returns a new editor on each call, so each put commits on its own.
     */
    public final SharedPreferences.Editor edit() {
        return getPrefs().edit();
    }

    /**
     * The prefs are looked up from the context on every call instead of being held in a field.
     */
    public final SharedPreferences getPrefs() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
