/*
 * Agent management operations: stop, restart, read the pending action, or wait for one.
 */
package com.pelvofen.monitor.jagent.mbeans;

/**
 * Agent MBean.
 */
public interface AgentMBean extends ProcessMBean {
    void stop();
    void restart();
    int action();
    void waitForAction();
}
