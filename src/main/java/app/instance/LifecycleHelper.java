package app.instance;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper of lifecycle.
 */
public final class LifecycleHelper {

    /**
     * Factory.
     */
    public interface Factory {

        /**
         * Create instance
         *
         * @param options InstanceOptions.
         * @return created value.
         */
        String create(InstanceOptions options);
    }

    public static final Map<String, LifecycleHelper.Factory> instances = new HashMap<>();

    /**
     * Registers a factory.
     *
     * @param serviceName service name
     * @param component factory to register
     */
    public static void register(final String serviceName, final Factory component) {
        // Registering again under the same name replaces the earlier factory. The map has no
        // synchronization.
        instances.put(serviceName, component);
    }

    /**
     * Gets registered factories.
     *
     * @return all factories
     */
    public static Map<String, LifecycleHelper.Factory> getInstances() {
        // Returns the live map rather than a copy, so callers can change registrations.
        return instances;
    }
}
