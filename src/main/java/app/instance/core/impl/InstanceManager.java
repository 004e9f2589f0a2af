package app.instance.core.impl;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.instance.AGConnectInstance;
import app.instance.Builder;
import app.instance.InstanceOptions;

/**
 * Keeps the default instance and one instance per package name and scope.
 */
public final class InstanceManager extends AGConnectInstance {
    private static final Map<String, AGConnectInstance> instances = new HashMap<>();
    private static AGConnectInstance defaultInstance;

    private final InstanceOptions options;

    private InstanceManager(InstanceOptions options) {
        this.options = options;
    }

    /** Builds the default instance once; later calls keep the first one. */
    public static synchronized void initialize(Context context) {
        if (defaultInstance != null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = create(new Builder().build(appContext));
    }

    /** Null until initialize has run. */
    public static synchronized AGConnectInstance getDefaultInstance() {
        return defaultInstance;
    }

    /** Options with the same package name and scope share one instance. */
    public static synchronized AGConnectInstance create(InstanceOptions options) {
        String key = options.getPackageName() + "#" + options.getScope().ordinal;
        AGConnectInstance instance = instances.get(key);
        if (instance == null) {
            instance = new InstanceManager(options);
            instances.put(key, instance);
        }
        return instance;
    }

    @Override
    public InstanceOptions getOptions() {
        return options;
    }

    @Override
    public Context getContext() {
        return options.getContext();
    }
}
