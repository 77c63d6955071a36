/*
 * Entry point for agent metadata, object lookups, MP reads and MC execution, paired with a
 * ManagerProxy through a setter and getter. It also declares instance bookkeeping: live, cached
 * and deleted instance sets, adding, removing and looking up by local id, and a flag recording
 * whether cAgent notification has started. Lookups report bad ids through UnknownObjectException
 * and communication failures through AgentCommunicationException.
 */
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

public interface ManagerFacade {

	public JMetadata getAgentMetadata();

	/**
	 * This overload takes an object type name and returns that single type's metadata, rather than
	 * the JMetadata of the no-argument form.
	 */
	public GgsTypeMetadata getAgentMetadata(String objectType);

	public GgsInstance getObject(String objectId) throws AgentCommunicationException,
			UnknownObjectException;
	
	public Object getMp(String objectId, String mpName) throws AgentCommunicationException,
	UnknownObjectException, UnknownMpException;

	public MpList getMps(String objectId) throws AgentCommunicationException,
			UnknownObjectException;

	/**
	 * Each list in the array names its object through MpList.getObjectId.
	 */
	public MpList[] getChangedMps() throws AgentCommunicationException;

	public Object executeMc(String objectId, String mcName, Object[] params) throws AgentCommunicationException,
	AgentExecutionException;

	public void setManagerProxy(ManagerProxy managerProxy);
	
	public ManagerProxy getManagerProxy();
	
	public Set<GgsInstanceInfo> getInstances();
	
	public Set<GgsInstanceInfo> getCachedInstances();
	
	public void addInstance(GgsInstanceInfo instance);
	
	public GgsInstanceInfo getCachedInstance(String localId);
	
	public Map<GgsObjectType, GgsTypeMetadata> getMetadataMap();
	
	public void startCagentNotification();
	
	public void setMessageParameters(int maxMessageRetrieval, long startRba, String startTs);
	
	public void setCagentNotificationStarted(boolean cagentNotificationStarted);
	
	public boolean isCagentNotificationStarted();
	
	public void setDeletedInstances(Set<GgsInstanceInfo> deletedInstances);
	
	public Set<GgsInstanceInfo> getDeletedInstances();
	
	public void removeInstance(GgsInstanceInfo instance);
	
}
