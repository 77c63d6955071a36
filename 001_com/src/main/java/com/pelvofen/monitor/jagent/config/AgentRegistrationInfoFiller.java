package com.pelvofen.monitor.jagent.config;

import com.pelvofen.monitor.jmx.mbeans.cm.AgentRegistrationInfo;

/**
 * Interface that defines an object which can fill in the details of an AgentRegistrationInfo
 * instance with relevant values.
 */
public interface AgentRegistrationInfoFiller {

  /**
   * Fill in the details of the supplied AgentRegistrationInfo instance.
   * 
   * @param pAgentRegistrationInfo The instance to populate.
   */
  public void fill(AgentRegistrationInfo pAgentRegistrationInfo);

  /**
   * Fill in the details of the supplied AgentRegistrationInfo instance for one mp instance.
   * 
   * @param localId The new mp instance to add
   * @param pAgentRegistrationInfo The instance to populate.
   */
  public void fillMps(String localId, AgentRegistrationInfo pAgentRegistrationInfo);

}
