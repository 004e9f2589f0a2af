package app.instance.compat;

/**
 * Lookup by namespace and key.
 */
public interface Lookup {

    /**
     * Returns the value of the key.
     *
     * @param namespace namespace
     * @param key key
     * @return value of the key
     */
    String lookup(final String namespace, final String key);
}
