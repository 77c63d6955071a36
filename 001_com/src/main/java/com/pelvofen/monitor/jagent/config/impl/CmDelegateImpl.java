/*
 * Registers this agent with the Configuration Manager over JMX, adds its not yet registered
 * processes, or removes its deleted ones. Each of the three public operations first calls
 * initJmxObjects, which opens a connection, finds the CmRegistry MBean, and builds a proxy to it
 * and a fresh AgentRegistrationInfo, storing all three in fields. The operation then fills that
 * info through the filler, sends it with one proxy call, and disconnects in a finally block. The
 * fields are reassigned by each call rather than kept for reuse.
 */
package com.pelvofen.monitor.jagent.config.impl;

import com.pelvofen.monitor.MonitorException;
import com.pelvofen.monitor.jagent.client.MonitorJmxConnectionInfo;
import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.config.AgentRegistrationInfoFiller;
import com.pelvofen.monitor.jagent.config.CmDelegate;
import com.pelvofen.monitor.jmx.client.ClientConnection;
import com.pelvofen.monitor.jmx.client.ClientConnectionImpl;
import com.pelvofen.monitor.jmx.mbeans.cm.AgentRegistrationInfo;
import com.pelvofen.monitor.jmx.mbeans.cm.AgentRegistrationInfoImpl;
import com.pelvofen.monitor.jmx.mbeans.cm.ConfigManagerRegistryMBean;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.util.JmxUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerInvocationHandler;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Default implementation of CM delegate.
 * 
 */
@Service("cmDelegate")
public class CmDelegateImpl implements CmDelegate {

  /**
   * Logger.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(CmDelegateImpl.class);

  /**
   * Supplies the details put into registrationInfo: fill is used for full registration and
   * deletion, and fillMps adds one instance at a time for incremental registration.
   */
  @Autowired
  private AgentRegistrationInfoFiller filler;

  /**
   * Provides the agent metadata for each new AgentRegistrationInfo, plus the cached and deleted
   * instance sets read by the operations below.
   */
  @Autowired
  private ManagerFacade managerFacade;

  /**
   * Set by the latest initJmxObjects call and disconnected in each public method's finally block;
   * it stays null until a call has created a connection.
   */
  private ClientConnection clientConn = null;

  private ObjectInstance mBeanObjInst = null;

  /**
   * Built anew by each initJmxObjects call, so details filled in by one operation do not carry
   * over to the next.
   */
  private AgentRegistrationInfo registrationInfo = null;

  private ConfigManagerRegistryMBean configManagerRegistry = null;

  /**
   * Default constructor.
   */
  public CmDelegateImpl() {

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void register(String cmHost, int cmPort, String cmUsername, String cmPassword,
      String agentHost, int agentPort, String ggsVersion, int mgrPort, String agentUsername,
      String agentPassword, NotificationListener objectListener) throws IOException,
      InstanceNotFoundException, MonitorException {

    LOGGER.debug("registerAgent (host={}, port={}) started", agentHost, agentPort);
    try {
      // If no CmRegistry MBean is found, initJmxObjects throws InstanceNotFoundException.
      initJmxObjects(cmHost, cmPort, cmUsername, cmPassword, agentHost, agentPort, ggsVersion,
          mgrPort, agentUsername, agentPassword, objectListener);
      // Call the register method on the MBean
      filler.fill(registrationInfo);
      // Sent only after fill, because the constructor in initJmxObjects sets only the agent's own
      // values. If any step throws, the finally block still closes the connection and the
      // completion log below is skipped.
      configManagerRegistry.registerAgent(registrationInfo);
    } finally {
      // Close the client connection after registration
      LOGGER.info("Closing client connection after registration == " + this.clientConn);
      if (this.clientConn != null) {
        clientConn.disconnect();
      }
    }
    LOGGER.info("Agent registration complete");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void incrementalRegister(String cmHost, int cmPort, String cmUsername, String cmPassword,
      String agentHost, int agentPort, String ggsVersion, int mgrPort, String agentUsername,
      String agentPassword, NotificationListener objectListener) throws IOException,
      InstanceNotFoundException, MonitorException {
    LOGGER.debug("incrementalRegister (host={}, port={}) started", agentHost, agentPort);
    try {
      initJmxObjects(cmHost, cmPort, cmUsername, cmPassword, agentHost, agentPort, ggsVersion,
          mgrPort, agentUsername, agentPassword, objectListener);

      boolean needToReg = false;
      boolean needToDel = false;
      Set<GgsInstanceInfo> setOfInstances = managerFacade.getCachedInstances();
      List<GgsInstanceInfo> ggsInstanceList =
          new ArrayList<GgsInstanceInfo>(setOfInstances.size());

      // An instance qualifies when its metadata type is not AGENT and it is not yet registered.
      // For example, with agent A, registered capture C and unregistered delivery D, only D is
      // listed and passed to fillMps, which adds it to registrationInfo.
      for (GgsInstanceInfo info : setOfInstances) {
        LOGGER.debug("Instances in the list before incrementalRegister: {}", info);
        // Instance is not an agent and it is not registered
        if (!(GgsObjectType.AGENT == info.getMetadataType()) && !info.isRegistered()) {
          LOGGER.debug("Instance {} need to be registered incrementally", info);
          needToReg = true;
          ggsInstanceList.add(info);
          filler.fillMps(info.getLocalId(), registrationInfo);
        }
      }
      // Only do incremental Mp registration when needed.
      if (needToReg) {
        // All collected processes go out in one call. The instances are marked registered only
        // after it returns, so if it throws they stay unregistered and are picked up again by the
        // next incremental call.
        configManagerRegistry.addProcesses(registrationInfo);
        for (GgsInstanceInfo info : ggsInstanceList) {
          info.setRegister(true);
        }
        LOGGER.info("Agent incrementalRegistration complete");
      } else {
        LOGGER.info("Skip incremental registration as there are no objects need to be registered again.");
      }
    } finally {
      // Close the client connection after registration
      LOGGER.info("Closing client connection after incremental registration == " + this.clientConn);
      if (this.clientConn != null) {
        clientConn.disconnect();
      }
    }

  }

  /**
   * Opens a new JMX connection to the CM and stores it in clientConn, which the caller must
   * disconnect. It builds the MBean proxy and a new AgentRegistrationInfo, or throws
   * InstanceNotFoundException when the CmRegistry MBean does not exist.
   */
  protected void initJmxObjects(String cmHost, int cmPort, String cmUsername, String cmPassword,
      String agentHost, int agentPort, String ggsVersion, int mgrPort, String agentUsername,
      String agentPassword, NotificationListener objectListener) throws InstanceNotFoundException,
      IOException {
    // Create the client connection
    MonitorJmxConnectionInfo connectionInfo =
        new MonitorJmxConnectionInfo(cmHost, cmPort, cmUsername, cmPassword);

    this.clientConn = new ClientConnectionImpl(connectionInfo, objectListener);

    // The query and the proxy below both use the MBean connection opened here.
    clientConn.connect();

    // Check for CmRegistry MBean name
    ObjectName name =
        JmxUtil.newObjectName("GoldenGateMonitor:type=ConfigurationManager,name=CmRegistry");
    Set<?> objSet = clientConn.getMBeanConnection().queryMBeans(name, null);
    // An empty result means no CmRegistry MBean exists. The exception reaches the calling
    // operation, whose finally block still closes the connection opened above.
    if (objSet.isEmpty()) {
      LOGGER.error("ConfigManagerRegistry({}) not found", name);
      throw new InstanceNotFoundException("ConfigManagerRegistry(" + name + ") not found");
    }
    if (objSet.size() > 1) {
      LOGGER.warn("More than one object found for MBean named {}: {}", name, objSet);
    }

    // With several matches, the one taken is whichever the set's iterator returns first. The cast
    // holds because queryMBeans returns ObjectInstance elements.
    this.mBeanObjInst = (ObjectInstance) objSet.iterator().next();

    // The false argument makes a proxy without notification broadcaster methods. Its calls go to
    // the MBean through clientConn, so it works only until the caller disconnects.
    this.configManagerRegistry =
        MBeanServerInvocationHandler.newProxyInstance(clientConn.getMBeanConnection(),
            mBeanObjInst.getObjectName(), ConfigManagerRegistryMBean.class, false);

    LOGGER.debug("invoking configManagerRegistry.registerAgent: host={} port={}", agentHost,
        agentPort);

    // Fill the AgentRegistrationInfo bean instance
    this.registrationInfo =
        new AgentRegistrationInfoImpl(agentHost, agentPort, mgrPort, agentUsername, agentPassword,
            ggsVersion, managerFacade.getAgentMetadata());
    LOGGER.debug("Agent registration info: {}", registrationInfo);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void unRegister(String cmHost, int cmPort, String cmUsername, String cmPassword,
      String agentHost, int agentPort, String ggsVersion, int mgrPort, String agentUsername,
      String agentPassword, NotificationListener objectListener) throws IOException,
      InstanceNotFoundException, MonitorException {

    LOGGER.debug("un-register (host={}, port={}) started", agentHost, agentPort);

    try {
      initJmxObjects(cmHost, cmPort, cmUsername, cmPassword, agentHost, agentPort, ggsVersion,
          mgrPort, agentUsername, agentPassword, objectListener);

      // Only a null set skips the delete. A non-null set, even an empty one, leads to fill and
      // deleteProcess, and is cleared afterwards so the same deletions are not sent again. If
      // deleteProcess throws, the set keeps its entries.
      Set<GgsInstanceInfo> setOfDeleteInstances = managerFacade.getDeletedInstances();
      if (setOfDeleteInstances != null) {
        filler.fill(registrationInfo);
        configManagerRegistry.deleteProcess(registrationInfo);
        setOfDeleteInstances.clear();
      }
    } finally {
      // Close the client connection after un-registration, also when a step above threw
      if (this.clientConn != null) {
        clientConn.disconnect();
      }
    }
    LOGGER.debug("Un registering complete");
  }

}
