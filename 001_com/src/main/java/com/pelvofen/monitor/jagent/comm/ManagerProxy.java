/*
 * Lower-level counterpart that the facade is given. Its Native methods return concrete
 * implementation types (MpListImpl, JMetadataImpl, GgsInstanceInfoImpl) rather than the
 * interfaces.
 */
package com.pelvofen.monitor.jagent.comm;

import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.metadata.impl.JMetadataImpl;
import com.pelvofen.monitor.model.AgentExecutionException;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

public interface ManagerProxy {

	public Object getMpValueNative(String objectId, String mpName)
			throws UnknownMpException, UnknownObjectException;

	public MpListImpl getMpsNative(String objectId) throws UnknownObjectException;

	/**
	 * Changed MPs come either for all objects as an array or, below, for one object id as a single
	 * list.
	 */
	public MpListImpl[] getAllChangedMpsNative();
	
	public MpListImpl getChangedMpsNative(String objectId);

	public JMetadataImpl getMetadataNative();

	public GgsInstanceInfoImpl[] getInstanceInfoNative();

	public void startNotificationNative();
	
	public Object executeMcNative(String objectId, String mcName, Object[] args) throws AgentExecutionException;
	
	public void setMessageParameters(int processStatus, long serverPort, String hostname);

}
