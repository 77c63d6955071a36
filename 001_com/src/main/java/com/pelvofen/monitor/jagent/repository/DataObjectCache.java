/*
 * Declares the contract for the agent's store of per-instance MP data: it is built from type
 * metadata and instance infos, fed with MpList updates, read and written by localId and MP id, and
 * it controls MP update notifications, lifecycle listeners and persistence of profile settings.
 * Implementations receive their ManagerFacade and AgentInfo through setters.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.jmx.MBeanLifecycle;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.MpFrequencyType;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenDataException;

public interface DataObjectCache {
	
	/**
	 * Builds cache by creating a DataObject for each MpInfo of each GgsInstanceInfo.
	 */
	public void buildCache(Map<GgsObjectType, GgsTypeMetadata> metadataMap, Collection<GgsInstanceInfo> instanceInfos);
	
	/**
	 * Sync Cache from memory to file 
	 * @param metadataMap
	 * @param instanceInfos
	 */
	public void syncCacheFromMemoryToFile(Map<GgsObjectType, GgsTypeMetadata> metadataMap, Collection<GgsInstanceInfo> instanceInfos);

	/**
	 * Gets MP value.
	 */
	public Object getData(String localId, String mpId) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException;
	
	/**
	 * Gets MP's profile value (update frequency or tolerance).
	 * @param localId
	 * @param mpId
	 * @param profile
	 * @throws UnknownObjectException
	 * @throws UnknownMpException
	 */
	public Object getDataProfile(String localId, String mpId, String profile) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException;
	
	/**
	 * Write counterpart of getDataProfile; the argument named frequency carries the new value for
	 * the profile named by profile, and the same exceptions can be raised.
	 */
	public void setDataProfile(String localId, String mpId, String profile, Object frequency) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException;
	
	/**
	 * The type-level profile accessors take a GgsObjectType instead of addressing one instance
	 * alone; the setter also takes a localId.
	 */
	public Object getGenericDataProfile(GgsObjectType ggsObjectType, String mpId, String profile) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException;
	public void setGenericDataProfile(GgsObjectType ggsObjectType, String localId, String profile, Object frequency) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException;
	
	public ManagerFacade getManagerFacade();
	public void setManagerFacade(ManagerFacade managerFacade);
	public void persistProfileBean();
	
	/**
	 * Two separate entry points for applying an MpList: one for critical values and one for
	 * ordinary MP values.
	 */
	public void updateCriticalValue(MpList mpList);
	public void updateMpValue(MpList mpList);
	
	/**
	 * Takes the MpFrequencyType whose MP updates are to be announced.
	 */
	public void sendMpUpdateNotification(MpFrequencyType frequencyType);
		
	public void setAgentInfo(AgentInfo agentInfo);

	/**
	 * Adds listener for mbeans getting registered and unregistered.
	 */
	public void addLifecycleListener(MBeanLifecycle mBeanLifecycle);
	/**
	 * initializeSentTime, startNotification and stopNotification take no arguments, so the
	 * notification state they act on is held by the implementation.
	 */
	public void initializeSentTime();
	
	public void startNotification();
	public void stopNotification();
	

	/**
	 * Sets an int state value for one instance; getMessageList returns the messages for a localId
	 * as CompositeData.
	 */
	public void updateState(GgsInstanceInfo instanceInfo, int value);
	public List <CompositeData> getMessageList(String localId);
	
	/**
	 * Access to the set of known instances, together with removal of one instance from the cache.
	 */
	public Set<GgsInstanceInfo> getInstanceInfos();
	public void removeInstanceFromCache(GgsInstanceInfo instanceInfo);
	
}
