package com.pelvofen.monitor.jagent.comm.jni;

import com.pelvofen.monitor.jagent.comm.ManagerProxy;
import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.impl.JAgentMetadata;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.metadata.impl.JMetadataImpl;
import com.pelvofen.monitor.model.AgentExecutionException;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.util.Arrays;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * The Class ManagerJniAdapter, the adapter between CAgent and the Java domain.
 * jni calls.
 */
@Service("managerProxy")
public class ManagerJniAdapter implements ManagerProxy {

	/** The agent info. */
	private AgentInfo agentInfo;

	/** The host port str. */
	private String hostPortStr = "";

	/** The hostname. */
	private String hostname = "";

	/** The port. */
	private int port = 0;

	/** The Constant jniLogger. */
	private final static Logger jniLogger = LoggerFactory
			.getLogger(ManagerJniApi.class);

	/**
	 * Gets the jni MP Value.
	 * 
	 * @param objId
	 *            the obj id
	 * @param mpId
	 *            the mp id
	 * @return the mp value
	 * @throws UnknownMpException
	 *             the unknown mp exception
	 * @throws UnknownObjectException
	 *             the unknown object exception
	 */
	@Override
	public Object getMpValueNative(String objId, String mpId)
			throws UnknownMpException, UnknownObjectException {
		// The native side receives "TYPE:name:mp-id"; the value it returns is passed back without
		// any id conversion.
		String jniMpId = IdUtil.getJniMpId(objId, mpId);
		
		jniLogger.debug("+getMp(mpId:{})", jniMpId);
		Object jniMpValue = ManagerJniApi.getMp(jniMpId);
		jniLogger.debug("-getMp() {}", jniMpValue);

		return jniMpValue;
	}

	/**
	 * Gets the mps.
	 * 
	 * @param objId
	 *            the obj id
	 * @return the mps
	 * @throws UnknownObjectException
	 *             the unknown object exception
	 */
	@Override
	public MpListImpl getMpsNative(String objId)
			throws UnknownObjectException {
		// Throws IllegalArgumentException if objId lacks "type=" or ",name="; the native call is
		// then never made.
		String jniObjId = IdUtil.getJniObjectId(objId);
		
		jniLogger.debug("+getMps(objId:{})", jniObjId);
		MpListImpl mpList = ManagerJniApi.getMps(jniObjId);
		jniLogger.debug("-getMps() {}", mpList);

		// Native results carry JNI ids and are turned back into jagent ids here; a null list stays
		// null.
		return IdUtil.convertIds(mpList, getHostPortStr());
	}

	/**
	 * Gets all changed Mps.
	 * 
	 * @return the all changed mps
	 */
	@Override
	public MpListImpl[] getAllChangedMpsNative() {
		jniLogger.debug("+getAllChangedMps()");
		MpListImpl[] mpLists = ManagerJniApi.getAllChangedMps();
		// The guard avoids building the Arrays.toString text when debug logging is off.
		if (jniLogger.isDebugEnabled()) {
			jniLogger.debug("-getAllChangedMps() {}",
					Arrays.toString(mpLists));
		}

		// Null entries in the native array stay null in the converted one.
		return IdUtil.convertIdsInList(mpLists, getHostPortStr());
	}

	/**
	 * Get Changed MPs for the object.
	 * 
	 * @param objId
	 *            the obj id
	 * @return the changed mps
	 */
	@Override
	public MpListImpl getChangedMpsNative(String objId) {
		String jniObjId = IdUtil.getJniObjectId(objId);
		jniLogger.debug("+getChangedMps(objId:{})", jniObjId);
		MpListImpl mpList = ManagerJniApi.getChangedMps(jniObjId);
		jniLogger.debug("-getChangedMps() {}", mpList);

		return IdUtil.convertIds(mpList, getHostPortStr());
	}

	/**
	 * Gets the metadata.
	 * 
	 * @return the metadata
	 */
	@Override
	public JMetadataImpl getMetadataNative() {
		JMetadataImpl metadata =  JAgentMetadata.getInstance().getMetadata();
		
		// The converted array replaces the one inside the returned metadata object itself, not in
		// a copy.
		metadata.setMetadata(IdUtil.convertIdsInList(metadata.getMetadata(), getHostPortStr()));
		
		return metadata;
	}

	/**
	 * Gets the instance infos.
	 * 
	 * @return the instance info
	 */
	@Override
	public GgsInstanceInfoImpl[] getInstanceInfoNative() {
		jniLogger.debug("+getInstanceInfo()");
		GgsInstanceInfoImpl[] infoImpls = ManagerJniApi.getInstanceInfo();

		if (jniLogger.isDebugEnabled()) {
			jniLogger.debug("-getInstanceInfo() {}", Arrays.toString(infoImpls));
		}

		return IdUtil.converdIdsInList(infoImpls, getHostPortStr());
	}

	/**
	 * Execute management command.
	 * 
	 * @param objId
	 *            the obj id
	 * @param mcId
	 *            the mc id
	 * @param args
	 *            the args for method
	 * @return the returned object.
	 */
	@Override
	public Object executeMcNative(String objId, String mcId, Object[] args)
			throws AgentExecutionException {
		// Only the object id is converted; mcId and args go to the native side unchanged.
		String jniObjId = IdUtil.getJniObjectId(objId);
		if (jniLogger.isDebugEnabled()) {
			jniLogger.debug(
					"+executeMc(objId:{}, mcId:{}, args:{}", new Object[] { jniObjId, mcId,
					args });
		}
		Object result = ManagerJniApi.executeMc(jniObjId, mcId, args);
		jniLogger.debug("-executeMc() {}", result);
		return result;
	}

	/**
	 * Gets the agent info. so agent knows the port and host of online agent.
	 * 
	 * @return the agent info
	 */
	public AgentInfo getAgentInfo() {
		return agentInfo;
	}

	/**
	 * Sets the agent info.
	 * 
	 * @param agentInfo
	 *            the new agent info
	 */
	@Resource
	public void setAgentInfo(AgentInfo agentInfo) {
		this.agentInfo = agentInfo;
	}

	/**
	 * get host and port name in Manager format: host-port.
	 * 
	 * @return the host port str
	 */
	protected String getHostPortStr() {
		// Resolved lazily and retried on every call until agentInfo reports both a non-zero
		// manager port and a host; until then "" is returned. Host "myhost" and port 7809 give
		// "myhost-7809". agentInfo must be injected before the first call.
		if (hostPortStr.length() == 0 || port == 0 || hostname.length() == 0) {
			port = agentInfo.getMgrPort();
			hostname = agentInfo.getHost();

			if (port != 0 && hostname.length() != 0) {
				hostPortStr = hostname + '-' + port;
			}
		}

		return hostPortStr;
	}
	
	/**
	 * Start notification native. 
	 * starting notification and use it on demand .
	 */
	@Override
	public void startNotificationNative() {
		jniLogger.debug("+startNotificationNative()");
		
		ManagerJniApi.startNotification();
		
		jniLogger.debug("-startNotificationNative()");
	}
	
	@Override
	public void setMessageParameters(int maxMessageRetrieval, long startRba, String startTs) {
		if (jniLogger.isDebugEnabled()) {
			jniLogger.debug(
					"+setMessageParameters(maxMessageRetrieval:{}, startRba:{}, startTs:{})",
					new Object[] { Integer.valueOf(maxMessageRetrieval), Long.valueOf(startRba), startTs });
		}
		
		ManagerJniApi.setMessageParameters(maxMessageRetrieval, startRba, startTs);
		
		jniLogger.debug("-setMessageParameters()");
	}
}
