/*
 * Fronts a native manager proxy as a Spring service. At startup init loads type metadata once into
 * a map keyed by object type and into a combined JMetadata. A separate instance map, keyed by
 * local id, is rebuilt from the proxy by fillInstanceMap and then read and edited by the
 * cached-instance methods; removed instances are also collected in a deleted set. Metric reads and
 * command execution are synchronized pass-throughs that rewrap runtime errors as
 * AgentCommunicationException. The proxy must be injected through setManagerProxy before init or
 * any other call reaches it.
 */
package com.pelvofen.monitor.jagent.comm.impl;

import com.pelvofen.monitor.jagent.comm.GgsInstance;
import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.comm.ManagerProxy;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.config.impl.GgsObjectTypeHelper;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.metadata.JMetadata;
import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;
import com.pelvofen.monitor.metadata.impl.JMetadataImpl;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.AgentExecutionException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;
import com.pelvofen.monitor.util.logging.LoggingCompliantAdapter;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Default implementation of {@link ManagerFacade}. Delegates to native methods through {@link ManagerProxy}
 * @see ManagerProxy
 */

@Service("managerFacade")
public class ManagerFacadeImpl
  extends LoggingCompliantAdapter implements ManagerFacade {
  /**
   * Stays null until initMetadata runs; whether it is null selects the branch initMetadata takes.
   */
  protected Map<GgsObjectType, GgsTypeMetadata> metadataMap = null;
  /**
   * Null until fillInstanceMap first runs; getCachedInstances, getCachedInstance, addInstance and
   * removeInstance dereference it, so getInstances must be called first.
   */
  protected Map<String, GgsInstanceInfo> instanceMap = null;
  protected Map<String, PropertyChangeListener> listenerMap = new HashMap<String, PropertyChangeListener>();
  protected ManagerProxy jniAdapter;
  protected String metadataVersion;
  /**
   * Set by startCagentNotification so it asks the proxy to start notification once, unless the
   * setter clears it.
   */
  private boolean cagentNotificationStarted = false;
  /** Instances removed from the map, kept until the monitoring server has been told. */
  protected Set<GgsInstanceInfo> deletedInstances = new HashSet<GgsInstanceInfo>();

  protected JMetadata jmetadata;

  /**
   * When true, fillInstanceMap makes no native call and leaves the instance map empty.
   */
  protected boolean loopbackMode = false;

  public JMetadata getAgentMetadata() {
    return jmetadata;
  }

  public synchronized MpList[] getChangedMps()
    throws AgentCommunicationException {
    try {
      return jniAdapter.getAllChangedMpsNative();
    } catch (RuntimeException ex) {
      throw new AgentCommunicationException("error calling getChangedMPsNative",
        ex);
    }
  }
  
  public synchronized Object getMp(String objId, String mpId)
    throws AgentCommunicationException, UnknownObjectException,
    UnknownMpException {
    try {
      return jniAdapter.getMpValueNative(objId, mpId);
    } catch (RuntimeException ex) {
      throw new AgentCommunicationException("error calling getMP", ex);
    }
  }

  public synchronized MpList getMps(String objId)
    throws AgentCommunicationException, UnknownObjectException {
    try {
      return jniAdapter.getMpsNative(objId);
    } catch (RuntimeException ex) {
      throw new AgentCommunicationException("error calling getMps", ex);
    }
  }

  /**
   * The type comes from the local id alone; when no type matches this returns null instead of
   * throwing. The metadata passed on is null if the map has no entry for the type.
   */
  public synchronized GgsInstance getObject(String localId)
    throws AgentCommunicationException, UnknownObjectException {
    GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
    if (null == type) {
      logger.warn("No valid GgsObjectType found for localId: {}", localId);
      return null;
    }
    MpListImpl mplst = jniAdapter.getMpsNative(localId);
    GgsTypeMetadata metadata = metadataMap.get(type);
    return new GgsInstanceImpl(mplst, metadata);
  }

  /**
   * Whatever the native call produces is discarded; success always returns null.
   */
  public synchronized Object executeMc(String localId, String mcId,
    Object[] args) throws AgentCommunicationException, AgentExecutionException {
    try {
      jniAdapter.executeMcNative(localId, mcId, args);
      return null;
    } catch (RuntimeException ex) {
      throw new AgentCommunicationException("error calling executeMC", ex);
    }
  }

  protected synchronized void initMetadata()
    throws AgentCommunicationException {
    if (null == metadataMap) {
      try {
        metadataVersion =
          jniAdapter.getMetadataNative().getVersion();

        GgsTypeMetadataImpl[] metadatas =
          jniAdapter.getMetadataNative().getMetadata();
        // Sized to the native array; if two entries share a type the later one wins in the map,
        // while jmetadata still receives the full array.
        metadataMap =
          new HashMap<GgsObjectType, GgsTypeMetadata>(metadatas.length);
        for (GgsTypeMetadata metadata : metadatas) {
          metadataMap.put(metadata.getType(), metadata);
        }
        JMetadataImpl jmetadataLocal = new JMetadataImpl();
        jmetadataLocal.setVersion(metadataVersion);
        jmetadataLocal.setMetadata(metadatas);
        jmetadata = jmetadataLocal;
        
        logger.info("Metadata initialized");
      } catch (RuntimeException ex) {
        logger.trace("error initializing metadata", ex);
        throw new AgentCommunicationException("error calling initMetadata", ex);
      }
    } else if (jmetadata == null) {
      // Rebuilt from map values, so entry order follows HashMap iteration rather than the native
      // order.
      JMetadataImpl jmetadataLocal = new JMetadataImpl();
      jmetadataLocal.setVersion(metadataVersion);
      GgsTypeMetadataImpl[] metadatas =
        new GgsTypeMetadataImpl[metadataMap.size()];
      jmetadataLocal.setMetadata(metadataMap.values().toArray(metadatas));
      jmetadata = jmetadataLocal;
    } else {
      this.metadataMap = new HashMap<GgsObjectType, GgsTypeMetadata>();
      logger.info("No metadata initialized - already initialized to empty");
    }
  }

  /**
   * Runs after injection, so jniAdapter has been set by setManagerProxy before the first native
   * call.
   */
  @PostConstruct
  public void init() throws AgentCommunicationException {
    initMetadata();
  }

  @Resource
  public void setManagerProxy(ManagerProxy jniAdapter) {
    this.jniAdapter = jniAdapter;
  }

  public ManagerProxy getManagerProxy() {
    return jniAdapter;
  }

  /**
   * Returns null both for an unrecognized id and for a type missing from the map; metadataMap must
   * already be initialized.
   */
  public GgsTypeMetadata getAgentMetadata(String localId) {
    GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
    if (null == type) {
      logger.warn("No valid GgsObjectType found for localId: {}",localId);
      return null;
    }
    return this.metadataMap.get(type);
  }

  public Set<GgsInstanceInfo> getInstances() {
    fillInstanceMap();
    return getCachedInstances();
  }

  /**
   * Each call replaces the whole map, so instances added through addInstance are dropped. Only id,
   * type and running are copied into new objects; since the constructor starts running=true, a
   * native instance reported stopped ends with running=false, prevRunning=true.
   */
  protected void fillInstanceMap() {
    if (!loopbackMode) {
      GgsInstanceInfo[] instanceInfos =
        jniAdapter.getInstanceInfoNative();
      if (instanceInfos == null){
        logger.error("Instance List returned from JNI call is null");
        instanceMap =new HashMap<String, GgsInstanceInfo>();
      } else {
        instanceMap =
        new HashMap<String, GgsInstanceInfo>(instanceInfos.length);
        logger.debug("Got {} instances from cagent:",instanceInfos.length);
        for (GgsInstanceInfo info : instanceInfos) {
          GgsInstanceInfoImpl infoImpl =
          new GgsInstanceInfoImpl(info.getLocalId(), info.getMetadataType());
          infoImpl.setRunning(info.isRunning());
          // If the native array repeats a local id, the later entry overwrites the earlier one.
          instanceMap.put(info.getLocalId(),infoImpl);
          if (logger.isTraceEnabled())
            logger.trace("Put {} instance {} into map", info.isRunning()?"active":"inactive",info.getLocalId());
          }
      }
    } else {
      // Loopback keeps the same map object when one exists and only empties it.
      if (null == instanceMap)
        instanceMap = new HashMap<String, GgsInstanceInfo>();
      else
        instanceMap.clear();
    }
  }

  public Map<GgsObjectType, GgsTypeMetadata> getMetadataMap() {
    return metadataMap;
  }

  public void startCagentNotification() {
    if (!isCagentNotificationStarted()) {
      setCagentNotificationStarted(true);
      jniAdapter.startNotificationNative();
    }
  }

  public Set<GgsInstanceInfo> getCachedInstances() {
    // Returns a new set, so adding to or removing from it leaves the map unchanged, though the
    // elements themselves are shared.
    Set<GgsInstanceInfo> result = new HashSet<GgsInstanceInfo>();
    Set<Map.Entry<String, GgsInstanceInfo>> entrySet = instanceMap.entrySet();
    for (Map.Entry<String, GgsInstanceInfo> entry : entrySet) {
      result.add(entry.getValue());
    }
    
    return result;
  }

  public GgsInstanceInfo getCachedInstance(String localId) {
    return instanceMap.get(localId);
  }

  public void addInstance(GgsInstanceInfo info) {
    // Replaces any entry already stored under the same local id.
    instanceMap.put(info.getLocalId(), info);
  }

  public void removeInstance(GgsInstanceInfo info) {
    instanceMap.remove(info.getLocalId());
    // The map is keyed by id, but the deleted set deduplicates through the info's own equals.
    deletedInstances.add(info);
  }

  public Set<GgsInstanceInfo> getDeletedInstances() {
    // The live set is returned, not a copy, so a caller can clear it once the deletions are
    // reported.
    return deletedInstances;
  }

  public void setDeletedInstances(Set<GgsInstanceInfo> deletedInstances) {
    this.deletedInstances = deletedInstances;
  }

  public void setMessageParameters(int maxMessageRetrieval, long startRba, String startTs) {
    // Unlike the metric methods this is not synchronized and does not rewrap runtime errors.
    jniAdapter.setMessageParameters(maxMessageRetrieval, startRba, startTs);
  }

  public void setCagentNotificationStarted(boolean cagentNotificationStarted) {
    this.cagentNotificationStarted = cagentNotificationStarted;
  }

  public boolean isCagentNotificationStarted() {
    return cagentNotificationStarted;
  }
}
