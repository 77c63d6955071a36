package com.pelvofen.monitor.jagent.mbeans;

/**
 * A trail resource.
 *
 */
public interface TrailMBean extends ResourceMBean {
}
