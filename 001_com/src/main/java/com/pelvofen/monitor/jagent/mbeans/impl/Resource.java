package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.ResourceMBean;

/**
 * Monitored resource object.
 */
public abstract class Resource extends BaseGgsObject implements ResourceMBean {

}
