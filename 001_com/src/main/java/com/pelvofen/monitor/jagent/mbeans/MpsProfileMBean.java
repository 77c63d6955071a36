package com.pelvofen.monitor.jagent.mbeans;

import javax.management.DynamicMBean;

/**
 * Interface for MPS profiles
 */
public interface MpsProfileMBean extends DynamicMBean {
}
