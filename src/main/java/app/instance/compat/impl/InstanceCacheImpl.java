/*
 * Options for one package name with the default scope. Tag lookup goes to an InstanceOptionsInner
 * built with no stream, no options and no interceptors, so resolve returns null for every tag.
 */
package app.instance.compat.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import app.instance.Scope;
import app.instance.compat.InstanceCache;

/**
 * Cached options for one id (a package name); values resolve like a Builder-made options object
 * with nothing set.
 */
public class InstanceCacheImpl extends InstanceCache {
    private final Context context;
    private final String id;
    private final InstanceOptionsInner inner;

    public InstanceCacheImpl(Context context, String id) {
        this.context = context;
        this.id = id;
        this.inner = new InstanceOptionsInner(context, id, Scope.DEFAULT, null,
                new HashMap<String, String>(), new ArrayList<>(), null);
    }

    @Override
    public String resolve(String tag) {
        return inner.resolve(tag);
    }

    @Override
    public Scope getScope() {
        return Scope.DEFAULT;
    }

    @Override
    public String getPackageName() {
        // Returns the id exactly as given; unlike InstanceOptionsInner, a null id does not fall
        // back to the context's package name.
        return id;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
