package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.ProcessMBean;

/**
 * Monitored process.
 */
public abstract class Process extends BaseGgsObject implements ProcessMBean {

}
