package com.pelvofen.monitor.jagent.mbeans;

/**
 *
 * Interface for the delivery resource.
 *
 */
public interface DeliverMBean extends ManagedProcessMBean {

    // no operations or attributes for now

}
