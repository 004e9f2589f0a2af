/*
 * Scopes are compared and hashed only by their ordinal, so any two Scope objects with the same
 * ordinal are equal, even when one comes from the public constructor rather than a constant.
 */
package app.instance;

import java.util.Arrays;

/**
 * Scope.
 */
public final class Scope {

    public final int ordinal;

    public static final Scope DEFAULT = new Scope(0);

    public static final Scope ANONYMOUS = new Scope(1);

    public static final Scope CUSTOM = new Scope(2);

    public static final Scope GLOBAL = new Scope(3);

    public static final Scope SHARED = new Scope(4);

    public Scope(int value) {
        ordinal = value;
    }

    public final int hash(Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Scope scope = (Scope) o;
        return ordinal == scope.ordinal;
    }

    @Override
    public int hashCode() {
        // Boxes the ordinal into a one-element array; Arrays.hashCode then yields 31 + ordinal, so
        // DEFAULT hashes to 31 and SHARED to 35.
        return hash(ordinal);
    }
}
