package com.pelvofen.monitor.util;

/**
 * The class represents classes that hold a reference of themselves.
 *
 * @param <T> the type of the self reference
 */
public interface SelfAware<T> {

    /**
     * Get a reference of ourselves of the requested type.
     *
     * @return ourselves
     */
    T getSelf();

    void setSelf(T self);
}
