package com.pelvofen.monitor.jagent.mbeans;

/**
 * A Capture process.
 *
 */
public interface CaptureMBean extends ManagedProcessMBean {
    // no capture specific methods
}
