package app.instance;

import app.instance.core.impl.Registrar;

/**
 * Instance holder.
 */
public abstract class InstanceHolder {

    /**
     * Finish callback.
     */
    public interface OnFinishListener {
        /**
         * Called on finish.
         */
        void onFinish();
    }

    static {
        // Forces initialization of Registrar
        Object e = Registrar.INSTANCE;
    }
}
