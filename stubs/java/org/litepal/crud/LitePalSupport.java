// Replacement for LitePal (not served by any registry here): base class of stored models — save,
// saveOrUpdate and delete of one object's row, keyed by the table's auto id.
package org.litepal.crud;

import android.util.Log;

public class LitePalSupport {

    /** Row id of this object once saved or loaded; 0 while unsaved. Transient so JSON ignores it. */
    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or updates its row when it was saved or loaded before. */
    public boolean save() {
        try {
            ModelStore.save(this);
            return true;
        } catch (RuntimeException e) {
            Log.w("LitePal", "save failed for " + getClass().getSimpleName(), e);
            return false;
        }
    }

    /**
     * Updates every row matching conditions (conditions[0] the clause, the rest its arguments) with
     * this object's values; inserts it when no row matches or no conditions are given.
     */
    public boolean saveOrUpdate(String... conditions) {
        try {
            ModelStore.saveOrUpdate(this, conditions);
            return true;
        } catch (RuntimeException e) {
            Log.w("LitePal", "saveOrUpdate failed for " + getClass().getSimpleName(), e);
            return false;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted (0 when never saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int count = ModelStore.deleteRow(this);
        baseObjId = 0;
        return count;
    }
}
