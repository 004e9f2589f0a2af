package app.instance.compat;

/**
 * String source.
 */
public interface StringSource {

    /**
     * Returns the value of the key.
     *
     * @param namespace namespace
     * @param key key
     * @return value of the key
     */
    String getString(String namespace, String key);
}
