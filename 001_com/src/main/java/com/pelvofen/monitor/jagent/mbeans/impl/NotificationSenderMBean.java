package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jmx.notification.MpChangeNotification;

/**
 * Operations for broadcasting instance and MP change notifications to JMX clients.
 */
public interface NotificationSenderMBean {
    
    /**
     * Sends one notification marking objId as added when isAdd is true, removed otherwise.
     */
    void sendInstanceChangeEvent(String objId, boolean isAdd, int typeOrdinal);

    
    /**
     * Send MP changes notification.
     * 
     * @param objId Object ID of the managed object.
     * @param events Array of events.
     */
    void sendMpUpdateEvent(String objId, MpChangeNotification[] events);

    
}
