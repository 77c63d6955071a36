package com.pelvofen.monitor.jagent.config;

import com.pelvofen.monitor.MonitorException;
import com.pelvofen.monitor.model.IncompatibleMetadataVersionException;

import java.io.IOException;

import javax.management.InstanceNotFoundException;
import javax.management.NotificationListener;

/**
 * Interface that defines the basic behavior of a Configuration Manager delegate, which is
 * responsible for handling operations relative to the Configuration Manager.
 * 
 */
public interface CmDelegate {

  /**
   * Registers this agent with the ConfigManager.
   * 
   * @param cmHost The Configuration Manager host.
   * @param cmPort The Configuration Manager port.
   * @param cmUsername Username to connect to the CM
   * @param cmPassword Password to connect to the CM
   * @param agentHost Agent access hostname
   * @param agentPort Agent access port
   * @param ggsVersion GoldenGate version
   * @param mgrPort Manager port
   * @param agentUsername Username to connect to the agent
   * @param agentPassword Password to connect to the agent
   * @throws IOException If there is a problem connecting to CM
   * @throws InstanceNotFoundException
   * @throws IncompatibleMetadataVersionException
   * @throws MonitorException
   */
  void register(String cmHost, int cmPort, String cmUsername, String cmPassword, String agentHost,
      int agentPort, String ggsVersion, int mgrPort, String agentUsername, String agentPassword,
      NotificationListener objectListener) throws IOException,
      InstanceNotFoundException, IncompatibleMetadataVersionException, MonitorException;

  /**
   * Registers with the ConfigManager the instances that are not registered yet.
   * 
   * @param cmHost The Configuration Manager host.
   * @param cmPort The Configuration Manager port.
   * @param cmUsername Username to connect to the CM
   * @param cmPassword Password to connect to the CM
   * @param agentHost Agent access hostname
   * @param agentPort Agent access port
   * @param ggsVersion GoldenGate version
   * @param mgrPort Manager port
   * @param agentUsername Username to connect to the agent
   * @param agentPassword Password to connect to the agent
   * @throws IOException If there is a problem connecting to CM
   * @throws InstanceNotFoundException
   * @throws IncompatibleMetadataVersionException
   * @throws MonitorException
   */
  void incrementalRegister(String cmHost, int cmPort, String cmUsername, String cmPassword,
      String agentHost, int agentPort, String ggsVersion, int mgrPort, String agentUsername,
      String agentPassword, NotificationListener objectListener) throws IOException,
      InstanceNotFoundException, IncompatibleMetadataVersionException, MonitorException;

  /**
   * Unregisters this agent with the Configuration Manager
   * 
   * @param cmHost The Configuration Manager host.
   * @param cmPort The Configuration Manager port.
   * @param cmUsername Username to connect to the CM
   * @param cmPassword Password to connect to the CM
   * @param pAgentHost Agent access hostname
   * @param pAgentPort Agent access port
   * @param pGgsVersion GoldenGate version
   * @param pMgrPort Manager port
   * @param pAgentUsername Username to connect to the agent
   * @param pAgentPassword Password to connect to the agent
   * @throws IOException If there is a problem connecting to CM
   * @throws InstanceNotFoundException
   * @throws IncompatibleMetadataVersionException
   * @throws MonitorException
   */
  void unRegister(String cmHost, int cmPort, String cmUsername, String cmPassword,
      String pAgentHost, int pAgentPort, String pGgsVersion, int pMgrPort, String pAgentUsername,
      String pAgentPassword, NotificationListener objectListener) throws IOException,
      InstanceNotFoundException, IncompatibleMetadataVersionException, MonitorException;
}
