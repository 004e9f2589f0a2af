// Replacement for LitePal (not served by any registry here): chained query built by LitePal.where —
// where/order/limit, then find or findFirst for a model class.
package org.litepal;

import org.litepal.crud.ModelStore;

import java.util.List;

public class FluentQuery {

    private String[] conditions;
    private String orderBy;
    private String limit;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An ORDER BY expression such as "time desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelStore.query(modelClass, conditions, orderBy, limit);
    }

    /** The first matching row (by the given order, else by id), or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = ModelStore.query(modelClass, conditions, orderBy == null ? "id asc" : orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
