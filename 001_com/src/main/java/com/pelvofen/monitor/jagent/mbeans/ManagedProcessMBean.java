package com.pelvofen.monitor.jagent.mbeans;

/**
 * A managed process.
 */
public interface ManagedProcessMBean extends ProcessMBean {
}
