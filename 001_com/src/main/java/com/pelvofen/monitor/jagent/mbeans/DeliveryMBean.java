package com.pelvofen.monitor.jagent.mbeans;

/**
 * Delivery.
 */
public interface DeliveryMBean extends ManagedProcessMBean {
}
