package app.instance.compat;

import android.content.Context;

import app.instance.InstanceOptions;
import app.instance.compat.impl.InstanceCacheImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of instance options.
 */
@Deprecated
public abstract class InstanceCache implements InstanceOptions {

    public static final Map<String, InstanceCache> instances = new HashMap<>();

    public static final Object lock = new Object();

    /**
     * Returns the cached instance for the id, creating it if absent.
     *
     * @param context application context
     * @param id instance key
     * @return InstanceCache
     */
    public static InstanceCache getInstance(final Context context, final String id) {
        InstanceCache portalOptions;
        // Lookup and insert share one lock, so concurrent callers with the same id receive the
        // same instance.
        synchronized (lock) {
            portalOptions = instances.get(id);
            if (portalOptions != null) {
                return portalOptions;
            }

            portalOptions = new InstanceCacheImpl(context, id);
            instances.put(id, portalOptions);
        }

        return portalOptions;
    }

    /**
     * Returns the instance keyed by the application's package name.
     *
     * @param context application context
     * @return InstanceCache
     */
    public static InstanceCache getDefaultInstance(final Context context) {
        // Prefer the application context and fall back to the given one when it is null. Its
        // package name becomes the cache key.
        Context dp = context.getApplicationContext();
        if (null == dp) {
            dp = context;
        }

        return getInstance(dp, dp.getPackageName());
    }
}
