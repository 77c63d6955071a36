package com.pelvofen.monitor.jagent.mbeans.impl;

import com.pelvofen.monitor.jagent.mbeans.CollectorMBean;

/**
 * Collector.
 */
public class Collector extends ManagedProcess implements CollectorMBean {

}
