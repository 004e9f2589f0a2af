// Replacement for LitePal (not served by any registry here): the static entry point — initialize,
// findAll, where(...) queries and deleteAll over the app's private SQLite database.
package org.litepal;

import android.content.Context;

import org.litepal.crud.ModelStore;

import java.util.List;

public class LitePal {

    private LitePal() {
    }

    /** Binds the store to the application; needs no litepal.xml (see ModelStore for the db name). */
    public static void initialize(Context context) {
        ModelStore.init(context);
    }

    /** conditions[0] is the WHERE clause with ? placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** All rows of the model's table, or only the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return ModelStore.query(modelClass, null, "id asc", null);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder clause = new StringBuilder("id in (");
        for (int i = 0; i < ids.length; i++) {
            clause.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = clause.append(')').toString();
        return ModelStore.query(modelClass, conditions, "id asc", null);
    }

    /** Deletes the rows matching conditions (all rows when none are given); returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelStore.delete(modelClass, conditions);
    }
}
