/*
 * Base for typed listeners. propertyChange converts the generic event with MpChangeEvent.cast,
 * logs a warning that the generic entry point was used, and forwards the typed event to the
 * subclass's onGgsEvent.
 */
package com.pelvofen.monitor.model.impl;

import com.pelvofen.monitor.model.MpChangeEvent;
import com.pelvofen.monitor.model.MpChangeEventListener;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.beans.PropertyChangeEvent;

/**
 * Core {@link MpChangeEventListener}. <br>
 * Use it to create specialized listeners.
 */
public abstract class AbstractMpChangeEventListenerImpl extends LoggingCompliantAdapter implements MpChangeEventListener
{
    @Override
    public final void propertyChange(PropertyChangeEvent evt)
    {
        MpChangeEvent mpChangeEvt = MpChangeEvent.cast(evt);
        getLogger().warn("propertyChange({}) called (instead of onGgsEvent() directly)", evt);
        onGgsEvent(mpChangeEvt);
    }

    /**
     * Computed once when the instance is built, so toString reports the concrete subclass's simple
     * name.
     */
    private final String toString = getClass().getSimpleName();

    @Override
    public String toString()
    {
        return toString;
    }

}
