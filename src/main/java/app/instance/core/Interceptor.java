package app.instance.core;

/**
 * Interceptor handed to instance options by the Builder; the options only keep the list.
 */
public interface Interceptor {
}
