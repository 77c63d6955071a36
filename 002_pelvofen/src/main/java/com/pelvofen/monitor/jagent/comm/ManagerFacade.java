package com.pelvofen.monitor.jagent.comm;

import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.metadata.JMetadata;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.AgentExecutionException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.util.Map;
import java.util.Set;

/**
 * Facade over the native calls made through ManagerProxy.
 */
public interface ManagerFacade {
  
  /**
   * Gets the agent metadata
   * 
   * @return The agent's metadata
   */
  JMetadata getAgentMetadata();

  
  /**
   * Runs a method on the instance with the given local id.
   */
  Object
    executeMc(String localId, String mcid, Object[] args) throws AgentCommunicationException, AgentExecutionException;

 
  /**
   * Returns an array of MPs that have changed
   * @return the changed MPs
   * @throws AgentCommunicationException if the native call fails
   **/
  public MpList[] getChangedMps() throws AgentCommunicationException;
  

  
  /**
   * Get the mp data for an instance.
   * 
   * @param objId The object
   * @param mpId The mp id
   * @return The mp data
   */
  Object
    getMp(String objId, String mpId) throws AgentCommunicationException, UnknownObjectException, UnknownMpException;

  
  GgsInstance getObject(String localId) throws AgentCommunicationException, UnknownObjectException;
  MpList getMps(String objId) throws AgentCommunicationException, UnknownObjectException;
  
  public void setManagerProxy(ManagerProxy jniAdapter);
  public ManagerProxy getManagerProxy();
  
  /***
   * Refresh and return the set of all known instances
   */
   Set<GgsInstanceInfo> getInstances();

   /**
    * Get the cached set of all known instances
    * @return the cached instances
    */
   Set<GgsInstanceInfo> getCachedInstances();
   /**
    * Stored under its local id, so it replaces any cached entry with the same id.
    */
   void addInstance(GgsInstanceInfo instance);
   GgsInstanceInfo getCachedInstance(String localId);
   
   Map<GgsObjectType, GgsTypeMetadata> getMetadataMap();
   
   /**
    * Starts notification only while the started flag is false. Resetting the flag through
    * setCagentNotificationStarted allows a second start.
    */
   void startCagentNotification();
   public void setMessageParameters(int maxMessageRetrieval, long startRba, String startTs);
   void setCagentNotificationStarted(boolean cagentNotificationStarted);
   boolean isCagentNotificationStarted();
   
   /**
    * Returns null when the local id matches no known type.
    */
   GgsTypeMetadata getAgentMetadata(String localId);
}
