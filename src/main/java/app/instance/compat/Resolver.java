package app.instance.compat;

/**
 * Resolver by namespace and key.
 */
public interface Resolver {

    /**
     * Resolves the value of the key.
     *
     * @param namespace namespace
     * @param key key
     * @return value of the key
     */
    String resolve(final String namespace, final String key);
}
