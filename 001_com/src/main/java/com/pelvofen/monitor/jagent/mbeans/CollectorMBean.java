package com.pelvofen.monitor.jagent.mbeans;

/**
 * Collector.
 */
public interface CollectorMBean extends ManagedProcessMBean {
    // no collector specific methods
}
