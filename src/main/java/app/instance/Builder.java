package app.instance;

import android.content.Context;

import app.instance.compat.impl.InstanceOptionsInner;
import app.instance.core.Interceptor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder.
 */
public final class Builder {

    /**
     * Scope.
     */
    public Scope scope = Scope.DEFAULT;

    /**
     * Package name.
     */
    public String packageName;

    /**
     * Input stream.
     */
    public InputStream inputStream;

    /**
     * Options map.
     */
    public final Map<String, String> options = new HashMap<>();

    /**
     * Interceptors passed to the built options.
     */
    public final List<Interceptor> interceptors = new ArrayList<>();

    /**
     * To build.
     *
     * @param context Context
     * @return InstanceOptions
     */
    public InstanceOptions build(Context context) {
        // Fields are read only when build is called, so any setters must run first. The final
        // constructor argument is always null here.
        return new InstanceOptionsInner(context, packageName, scope, inputStream, options, interceptors, null);
    }

    /**
     * Sets input stream.
     *
     * @param stream Input stream
     * @return Builder
     */
    public Builder setInputStream(final InputStream stream) {
        // A null stream is stored as given. Returning this lets calls be chained.
        inputStream = stream;
        return this;
    }
}
