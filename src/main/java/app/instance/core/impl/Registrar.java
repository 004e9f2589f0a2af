package app.instance.core.impl;

/**
 * Registrar loaded once per process, when InstanceHolder is first used.
 */
public final class Registrar {
    public static final Registrar INSTANCE = new Registrar();

    private Registrar() {
    }
}
