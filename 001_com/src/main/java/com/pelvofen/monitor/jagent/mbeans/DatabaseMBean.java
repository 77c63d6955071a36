package com.pelvofen.monitor.jagent.mbeans;

/**
 * A database resource.
 */
public interface DatabaseMBean extends ResourceMBean {
}
