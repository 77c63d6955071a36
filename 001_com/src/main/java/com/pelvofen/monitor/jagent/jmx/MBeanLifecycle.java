package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.model.GgsObjectType;

//! Classes that wants to listen to MBean lifecycle events

public interface MBeanLifecycle
{
    /**
     * Listeners get the object type when an MBean is added; removal gives only the instance.
     */
    void mBeanAdded(GgsInstanceInfo instanceInfo, GgsObjectType mbeanType );


    void mBeanRemoved(GgsInstanceInfo instanceInfo );
}
