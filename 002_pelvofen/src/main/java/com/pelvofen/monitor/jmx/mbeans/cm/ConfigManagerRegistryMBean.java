package com.pelvofen.monitor.jmx.mbeans.cm;

import com.pelvofen.monitor.MonitorException;
import com.pelvofen.monitor.model.ObjectNotFoundException;

/**
 * Configuration manager registration jmx interface.
 */
public interface ConfigManagerRegistryMBean {
    /**
     * Register agent of the registry.
     * @param agentInfo agent info
     * @return assigned registration ID.
     * @throws MonitorException if error occurred.
     */
    int registerAgent(AgentRegistrationInfo agentInfo) throws MonitorException;

    /**
     * Unregister agent represented by the agentID
     * @param agentID Agent ID
     * @throws com.pelvofen.monitor.model.ObjectNotFoundException when there is no agent with represented agentID
     */
    void unregisterAgent(int agentID) throws ObjectNotFoundException;

    /**
     * Add process (GG software entity, most likely Collector) to a specified agent
     *
     * @param process descriptor of the process
     * @throws MonitorException  unknown error
     */
    void addProcesses(AgentRegistrationInfo process) throws MonitorException;

    /**
     * Deletes process from a specified agent
     *
     *
     * @param info descriptor of the process
     * @throws MonitorException if error occurred.
     */
    void deleteProcess(AgentRegistrationInfo info) throws  MonitorException;

}
