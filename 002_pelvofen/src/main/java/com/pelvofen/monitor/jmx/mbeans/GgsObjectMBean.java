package com.pelvofen.monitor.jmx.mbeans;

import javax.management.DynamicMBean;

/**
 * Interface for beans representing GoldenGate software entities(Agent, Collectors, Xtream, etc..)
 */
public interface GgsObjectMBean extends DynamicMBean {

    /**
     * Returns a string identifier which is unique within a specific monitored GoldenGate software entity.
     * For instance it might be GoldenGate instance name, Collector port, etc.
     *
     * @return local identifier of the entity
     */
    String getLocalId();
}
