package app.instance.compat;

import java.io.InputStream;

/**
 * Input Stream Source.
 */
@Deprecated
public abstract class StreamSource {
    /**
     * get a InputStream.
     *
     * @return a InputStream
     */
    public abstract InputStream openStream();

    /**
     * Always throws a NullPointerException.
     */
    public final void unsupported() {
        // Throwing a null expression raises a NullPointerException.
        throw null;
    }
}
