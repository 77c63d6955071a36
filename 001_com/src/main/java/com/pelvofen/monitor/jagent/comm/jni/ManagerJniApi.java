package com.pelvofen.monitor.jagent.comm.jni;

import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;
import com.pelvofen.monitor.model.AgentExecutionException;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

/**
 * The Class ManagerJniApi that contains wrappers for native cagent calls.
 */
public class ManagerJniApi {

	/**
	 * Inits the cagent.
	 */
	public static native void initCagent();

	/**
	 * Shutdowns cagent.
	 * 
	 * @param reason
	 *            the reason
	 * @return true, if successful
	 */
	public static native boolean shutdown(String reason);

	/**
	 * Gets the mp value.
	 * 
	 * @param jniMpId
	 *            the jni mp id
	 * @return the mp
	 * @throws UnknownMpException
	 *             the unknown mp exception
	 * @throws UnknownObjectException
	 *             the unknown object exception
	 */
	public static native Object getMp(String jniMpId)
			throws UnknownMpException, UnknownObjectException;

	/**
	 * Gets the mps.
	 * 
	 * @param jniObjId
	 *            the jni obj id
	 * @return the mps
	 * @throws UnknownObjectException
	 *             the unknown object exception
	 */
	public static native MpListImpl getMps(String jniObjId)
			throws UnknownObjectException;

	/**
	 * Gets the all changed mps from this ggs instance.
	 * 
	 * @return the all changed mps
	 */
	public static native MpListImpl[] getAllChangedMps();

	/**
	 * Gets the changed mps for one object.
	 * 
	 * @param jniObjId
	 *            the jni obj id
	 * @return the changed mps
	 */
	public static native MpListImpl getChangedMps(String jniObjId);

	/**
	 * Gets the metadata.
	 * 
	 * @return the metadata
	 */
	public static native GgsTypeMetadataImpl[] getMetadata();

	/**
	 * Gets the instance infos for this agent instance.
	 * 
	 * @return the instance info
	 */
	public static native GgsInstanceInfoImpl[] getInstanceInfo();

	/**
	 * Start notification.
	 */
	public static native void startNotification();

	/**
	 * Stop notification.
	 */
	public static native void stopNotification();
	
	/**
	 * set message parameters.
	 */
	public static native void setMessageParameters(int maxMessageRetrieval, long startRba, String startTs);

	/**
	 * Execute management command.
	 * 
	 * @param jniObjId
	 *            the jni obj id
	 * @param mcId
	 *            the mc id
	 * @param args
	 *            the args
	 * @return the object
	 * @throws AgentExecutionException
	 *             the agent execution exception
	 */
	public static native Object executeMc(String jniObjId, String mcId,
			Object[] args) throws AgentExecutionException;
}
