/*
 * Wraps one Android SharedPreferences file with a single lazily opened editor. putString and
 * remove stage edits on that shared editor, and commitWithTimestamp writes them out and then
 * fetches the preferences again. getString reads the current preferences directly and gives an
 * empty string when a value is missing or empty. The key "t" is kept for the commit time, which
 * stores not marked ephemeral write on every commit.
 */
package app.cache.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.identity.openid.util.StringUtil;

public class SharedPrefStore {
    public boolean ephemeral;
    public SharedPreferences.Editor editor;
    public String prefName;
    public SharedPreferences prefs;
    public android.content.Context context;

    /**
     * Mode 0 is MODE_PRIVATE, so the file is private to the app; with a null context prefs stays
     * null, so writes do nothing and reads return "".
     */
    public SharedPrefStore (Context context, String tag, String prefName, boolean security, boolean ephemeral) {
        this.prefName = "";
        this.prefs = null;
        this.editor = null;
        this.context = null;
        this.ephemeral = false;
        this.ephemeral = ephemeral;
        this.prefName = prefName;
        this.context = context;

        if (context != null) {
            this.prefs = context.getSharedPreferences(this.prefName, 0);
        }

        return;
    }

    // Commits pending edits, stamping the save time under "t" unless ephemeral, then reloads the preferences.
    public boolean commitWithTimestamp () {
        long v0 = System.currentTimeMillis();
        boolean v2 = true;

        if (this.editor != null) {
            if (!this.ephemeral) {
                if (this.prefs != null) {
                    this.editor.putLong("t", v0);
                }
            }

            // The editor is kept after commit and reused by later writes; the method returns true
            // when no editor was ever opened.
            if (!this.editor.commit()) {
                v2 = false;
            }
        }

        if (this.prefs != null) {
            if (this.context != null) {
                this.prefs = this.context.getSharedPreferences(this.prefName, 0);
            }
        }

        return v2;
    }

    /**
     * Called by every write so edits pile up on one editor until commit; the editor stays null
     * while prefs is null.
     */
    public final void openEditor() {
        if (this.editor == null) {
            if (this.prefs != null) {
                this.editor = this.prefs.edit();
            }
        }

        return;
    }

    // The "t" key is reserved for the commit timestamp and cannot be written directly.
    public void putString (String key, String value) {
        if (!StringUtil.isEmpty(key)) {
            if (!key.equals("t")) {
                this.openEditor();
                if (this.editor != null) {
                    this.editor.putString(key, value);
                }
            }
        }

        return;
    }

    /**
     * Never returns null: a null key match, a missing key or a stored empty value all come back as
     * "".
     */
    public String getString (String key) {
        String v0 = "";

        if (this.prefs != null) {
            v0 = this.prefs.getString(key, v0);

            if (StringUtil.isEmpty(v0)) {
                v0 = "";
            }
        }

        return v0;
    }

    public void remove (String key) {
        if (!StringUtil.isEmpty(key)) {
            if (!key.equals("t")) {
                this.openEditor();
                if (this.editor != null) {
                    this.editor.remove(key);
                }
            }
        }

        return;
    }
}
