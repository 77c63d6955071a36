package com.pelvofen.monitor.events;

import java.util.EventListener;

/**
 * Basic interface that allows to register as an event listener.
 *
 * @param <T>  event
 */
public interface GgsEventListener <T extends GgsEvent> extends EventListener {
    /**
     * Listener API for {@linkplain GgsEvent}.
     * @param event  the {@linkplain GgsEvent} to {@code handle()}
     */
    public void onGgsEvent(T event);
}
