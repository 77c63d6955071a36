/*
 * Serves the agent's monitoring requests by forwarding them to a ManagerWSApi and turning the
 * returned ids into jagent format through IdUtil. Object ids go out to the API in type:name form,
 * and results come back converted, with mp ids using '_' instead of '-'. The Manager host-port
 * string used for in/out mp values is built lazily from the injected AgentInfo and cached in three
 * fields. Communication failures in getMpsNative and getInstanceInfoNative are logged and turned
 * into a null result.
 */
package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ManagerWSProxy;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.impl.JAgentMetadata;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.metadata.impl.JMetadataImpl;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.AgentExecutionException;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.util.Arrays;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Uses a java WebService based implementation of ManagerProxy
 * It retrieves monitoring points, changed monitoring points and instance info
 * through a ManagerWSApi and converts the ids to the jagent format.
 *
 */
@Service("managerProxy")
public class ManagerWSAdapter implements ManagerWSProxy {
    private static final Logger LOGGER = LoggerFactory.getLogger(ManagerWSAdapter.class);

    /**
     * Injected by Spring
     */
    @Autowired
    private AgentInfo agentInfo;
    
    /**
     * Every native call reads this field, so setMgrWSApi must be called before any of them.
     */
    private ManagerWSApi mgrWSApi;

    /**
     * Cached "host-port" string; it stays empty until AgentInfo supplies both a non-empty host and
     * a non-zero port.
     */
    private String hostPortStr = "";

    private String hostname = "";

    private int port = 0;
    /**
     * 
     * @param objId
     * @param mpId
     * @return
     * @throws UnknownMpException
     * @throws UnknownObjectException 
     */
    @Override
    public Object getMpValueNative(String objId, String mpId) throws UnknownMpException, UnknownObjectException {
        // The converted id only feeds the log line; getMp receives objId and mpId as given.
        String jniMpId = IdUtil.getJniMpId(objId, mpId);
        LOGGER.debug("+getMp(mpId:{})", jniMpId);
        Object jniMpValue = getMgrWSApi().getMp(objId, mpId);
        LOGGER.debug("-getMp() {}", jniMpValue);

        return jniMpValue;
    }


    @Override
    public MpListImpl getMpsNative(String objId) throws UnknownObjectException {
        // A malformed objId throws IllegalArgumentException here, before the try, so only
        // AgentCommunicationException becomes a null result.
        String jniObjId = IdUtil.getWSObjectId(objId);
        try {
            LOGGER.debug("+getMps(objId:{})", jniObjId);
            MpList mpList = getMgrWSApi().getMps(jniObjId);
            // A null mpList gives null. Values of "in"/"out" mps are rewritten using the Manager
            // host-port.
            return IdUtil.convertIds(mpList, getHostPortStr());
        } catch (AgentCommunicationException e) {
            LOGGER.error(e.toString());
        }
        return null;
    }

    /**
     * Converts the ids of the given mps to the jagent format, including the values
     * of mps named "in" or "out".
     * @param mpList
     * @return
     */
    protected MpListImpl convertMessageMps(MpListImpl mpList) {
        // For example, "HOSTA-7810:ADAPTER:READER.01" becomes "hosta-7810" followed by the jagent
        // id of ADAPTER:READER.01, and an in/out value without a valid host-port part becomes "".
        return IdUtil.convertIds(mpList, getHostPortStr());
    }

    public ManagerWSApi getMgrWSApi() {
		return mgrWSApi;
	}


	public void setMgrWSApi(ManagerWSApi mgrWSApi) {
		this.mgrWSApi = mgrWSApi;
	}


	@Override
    public MpListImpl[] getAllChangedMpsNative() {
        LOGGER.debug("+getAllChangedMps()");
        MpListImpl[] mpLists = getMgrWSApi().getAllChangedMps();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("-getAllChangedMps() {}", Arrays.toString(mpLists));
        }
        return IdUtil.convertIdsInList(mpLists, getHostPortStr());
    }


    @Override
    public MpListImpl getChangedMpsNative(String objId) {
        LOGGER.debug("+getChangedMps(objId:{})", objId);
        MpListImpl mpList = getMgrWSApi().getChangedMps(objId);
        LOGGER.debug("-getChangedMps() {}", mpList);
        return IdUtil.convertIds(mpList, getHostPortStr());
    }


    @Override
    public JMetadataImpl getMetadataNative() {
        // The converted list is set back on the same object that is returned.
        JMetadataImpl metadata = JAgentMetadata.getInstance().getMetadata();
        metadata.setMetadata(IdUtil.convertIdsInList(metadata
            .getMetadata(), getHostPortStr()));
        return metadata;
    }


    @Override
    public GgsInstanceInfoImpl[] getInstanceInfoNative() {
        LOGGER.debug("+getInstanceInfo()");
        try {
			GgsInstanceInfo[] infoImpls = getMgrWSApi().getInstanceInfo();
	        if (LOGGER.isDebugEnabled()) {
	            LOGGER.debug("-getInstanceInfo() {}", Arrays.toString(infoImpls));
	        }
	        // This conversion comes from the jni package's IdUtil, not this package's, and it also
	        // receives the host-port string.
	        return com.pelvofen.monitor.jagent.comm.jni.IdUtil.converdIdsInList(infoImpls, getHostPortStr());
		} catch (AgentCommunicationException e) {
			LOGGER.error(e.toString());
		}
		return null;
    }

    @Override
    public Object executeMcNative(String objId, String mcId, Object[] args)
        throws AgentExecutionException {
        // Only the object id is converted; mcId and args reach the API unchanged.
        String wsObjId = IdUtil.getWSObjectId(objId);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("+executeMc(objId:{}, mcId:{}, args:{}", new Object[]{wsObjId, mcId, args});
        }
        Object result =
            getMgrWSApi().executeMc(wsObjId, mcId,
                args);
        LOGGER.debug("-executeMc() {}", result);
        return result;
    }


    @Override
    public void setMessageParameters(int maxMessageRetrieval, long startRba, String startTs) {
    }


    @Override
    public void startNotificationNative() {
    }

    protected String getHostPortStr() {
        // Recomputes while any cached part is missing, so a call made before AgentInfo is complete
        // is retried on the next call. Once all three parts are set, they are never read again.
        if(hostPortStr.length() == 0 || port == 0 || hostname.length() == 0) {
            port = agentInfo.getMgrPort();
            hostname = agentInfo.getHost();
            //the caller decides what to do if the hostname:port is invalid
            if(!(port == 0 || hostname.length() == 0)) {
                // For example, host "hosta" with port 7810 gives "hosta-7810". The port follows
                // the last '-', so IdUtil.convertInOutValue can still parse host names that
                // contain hyphens.
                hostPortStr = hostname + "-" + port;
            }
        }
        
        return hostPortStr;
    }
    
    public AgentInfo getAgentInfo() {
        return agentInfo;
    }


    @Resource
    public void setAgentInfo(AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
    }
}
