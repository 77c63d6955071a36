package com.pelvofen.monitor.model;

import com.pelvofen.monitor.events.GgsEventListener;

import java.beans.PropertyChangeListener;

/**
 * Listener to changes in monitored/managed objects.
 *
 */
public interface MpChangeEventListener extends PropertyChangeListener, GgsEventListener <MpChangeEvent>
{

}
