package com.pelvofen.monitor.jagent.mbeans;

import com.pelvofen.monitor.jmx.mbeans.GgsObjectMBean;

/**
 * Generic interface for a process.
 */
public interface ProcessMBean extends GgsObjectMBean {
}
