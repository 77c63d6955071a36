package com.pelvofen.monitor.jagent.mbeans;

import com.pelvofen.monitor.jmx.mbeans.GgsObjectMBean;

/**
 * generic interface for a resource.
 */
public interface ResourceMBean extends GgsObjectMBean {

}
