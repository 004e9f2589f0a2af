package app.instance;

import android.content.Context;

/**
 * Instance options.
 */
public interface InstanceOptions {

    /**
     * Resolves a value for the given tag.
     *
     * @param tag Tag
     * @return resolved value
     */
    String resolve(String tag);

    /**
     * Returns scope.
     *
     * @return Scope
     */
    Scope getScope();

    /**
     * Returns package name.
     *
     * @return package name
     */
    String getPackageName();

    /**
     * Returns Context.
     *
     * @return Context
     */
    Context getContext();
}
