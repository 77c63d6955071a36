package com.pelvofen.monitor.jagent.config;

import com.pelvofen.monitor.model.MpFrequencyType;

import java.io.IOException;
import java.util.Date;

/**
 * Information required for registering an agent with the server code.
 */
public interface AgentInfo extends PersistentConfig {

  /**
   * Reads the configuration (Config.properties) into this object.
   */
  public void init() throws Exception;

  /**
   * Return the name or IP address of this agent.
   */
  public String getHost();


  /**
   * Return the port this agent is listening on.
   */
  public int getPort();

  /**
   * Set the name or IP address of this agent.
   */
  public void setHost(String pHost) throws IOException;

  /**
   * Returns the frequency in which the agent should obtain values from the Manager.
   */
  public long getPollingInterval(MpFrequencyType pFrequencyType);

  /**
   * Returns the file name where persistent data is to be stored.
   */
  public String getDataFileName();

  /**
   * Returns the retry interval for agent registration.
   */
  public long getRegistrationRetryInterval();

  /**
   * Sets the retry interval for agent registration
   */
  public void setRegistrationRetryInterval(int pRegistrationRetryInterval);

  /**
   * Returns the name or IP address of the monitor host.
   */
  public String getMonitorHost();

  /**
   * Returns the port of the monitor host.
   */
  public int getMonitorPort();

  /**
   * Sets the name or IP address of the monitor host.
   */
  public void setMonitorHost(String pMonitorHost);
  
  /**
   * Sets the port of the monitor host.
   */
  public void setMonitorPort(int pMonitorPort);

  /**
   * Returns the username of the agent.
   */
  public String getAgentUsername();

  /**
   * Username this agent uses to connect to the CM. It pairs with getCmPassword and plays the same
   * role as the cmUsername argument of CmDelegate.register.
   */
  public String getCmUsername();

  /**
   * Password for the CM connection, the counterpart of getCmUsername.
   */
  public String getCmPassword();

  /**
   * Sets the username used to connect to this agent, the agentUsername of CmDelegate. This is
   * distinct from the CM username, which is used to reach the CM.
   */
  public void setAgentUsername(String pAgentUsername);

  /**
   * Sets the CM username. Unlike setHost, this setter declares no IOException.
   */
  public void setCmUsername(String pCmUsername);

  /**
   * Sets the CM password, the counterpart of setCmUsername.
   */
  public void setCmPassword(String pCmPassword);

  /**
   * Sets the manager port.
   */
  public void setMgrPort(int pMgrPort);

  /**
   * Returns the manager port.
   */
  public int getMgrPort();

  /**
   * Returns the IP address of the host on which this agent client is installed.
   */
  public String getIpAddress();

  /**
   * Sets the IP address of the host on which this agent client is installed.
   */
  public void setIpAddress(String pIpAddress);

  /**
   * Get the initial time to pass before scheduling the InstanceQuery task, after agent starts up
   */
  public long getInstanceQueryInitialInterval();

  /**
   * Get the time interval for which we need go quiet and longer poll instances, after agent
   * completes one incremental registration
   */
  public long getIncrementalRegistrationQuietInterval();

  /**
   * Returns the maximum number of messages to send to the manager.
   */
  public int getMaximumMessageRetrieval();

  /**
   * Return the starting RBA for message retrieval.
   */
  public long getStartingMessageRba();

  /**
   * Set the starting RBA for message retrieval.
   */
  public void setStartingMessageRba(long pRba);

  /**
   * Returns the starting message timestamp for retrieval.
   */
  public Date getStartingMessageTimestamp();

  /**
   * Sets the starting message timestamp for retrieval.
   */
  public void setStartingMessageTimestamp(Date pTimestamp);

  /**
   * Sets the starting RBA and message timestamp for starting retrieval.
   * 
   * @param pRba The starting RBA for message retrieval.
   * @param pTimestamp The starting message timestamp for retrieval.
   */
  public void prepareMessageParam(long pRba, Date pTimestamp);

  /**
   * Stores the prepared message retrieval parameters.
   */
  public void commitMessageParam();

  /**
   * Returns the manager host name.
   */
  public String getMgrHostName();

  /**
   * Sets the manager host name.
   */
  public void setMgrHostName(String pMgrHostName);

  /**
   * Gets the time interval(in seconds) between subsequent message polls
   */
  public int getMessagePollingInterval();

  /**
   * Sets the time interval(in seconds) between subsequent message polls
   */
  public void setMessagePollingInterval(int pMessagePollingInterval);

  /**
   * Gets the time interval(in seconds) between subsequent status polling requests
   */
  public int getStatusPollingInterval();

  /**
   * Sets the time interval(in seconds) between subsequent status polling requests
   */
  public void setStatusPollingInterval(int pStatusPollingInterval);

  /**
   * Get Agent RMI port
   */
  public int getRmiPort();
  
  /**
   * Are we running in EM configuration?
   */
  public boolean isEmIntegrationEnabled(); 
  
  /**
   * Should SSL be enabled for the JMX Connector
   */
  public boolean isSslFlag();
}
