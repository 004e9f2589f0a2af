package app.instance;

import android.content.Context;
import android.util.Log;

import app.instance.core.impl.InstanceManager;

/**
 * Instance.
 */
public abstract class AGConnectInstance {

    /**
     * Initialize instance.
     *
     * @param context Context
     */
    public static void initialize(final Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        // All three static entry points delegate to InstanceManager. This class keeps no state of
        // its own.
        InstanceManager.initialize(context);
    }

    /**
     * Returns default instance.
     *
     * @return AGConnectInstance
     */
    public static AGConnectInstance getDefaultInstance() {
        return InstanceManager.getDefaultInstance();
    }

    /**
     * Constructs a instance.
     *
     * @param options instance options
     * @return AGConnectInstance
     */
    public static AGConnectInstance create(final InstanceOptions options) {
        // Every call is forwarded, so InstanceManager decides whether equal options reuse an
        // instance.
        return InstanceManager.create(options);
    }

    /**
     * Returns instance options.
     *
     * @return instance options
     */
    public abstract InstanceOptions getOptions();

    /**
     * Returns instance context.
     *
     * @return instance context
     */
    public abstract Context getContext();
}
