package com.pelvofen.monitor.jmx.notification;

/**
 * Marker interface for monitor related Notifications.
 *
 */
public interface GgsNotification 
{
}
