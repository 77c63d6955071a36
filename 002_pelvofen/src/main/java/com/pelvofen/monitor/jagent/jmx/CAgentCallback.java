package com.pelvofen.monitor.jagent.jmx;

import com.pelvofen.monitor.MonitorRuntimeException;
import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.impl.JAgentMetadata;
import com.pelvofen.monitor.jagent.comm.jni.ManagerJniApi;
import com.pelvofen.monitor.metadata.JMetadata;
import com.pelvofen.monitor.metadata.impl.JMetadataImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Defines callback methods for CAgent C-library communication API
 */
public class CAgentCallback {

    /**
     * Entry traces of the callbacks go to the ManagerJniApi logger category, so they appear
     * alongside the native API's own logging.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CAgentCallback.class);
    private static final Logger jniLogger = LoggerFactory.getLogger(ManagerJniApi.class);

    public static void setMBeansContainer(MBeansContainerImpl mbc) {
        mbeansContainer = mbc;
    }

    /**
     * Callback method; called by native code when some Manager Parameter is
     * changed.
     *
     * @param mpList Manager Parameter list
     */
    public static void handle(MpList mpList) {
        jniLogger.debug(">handle(mpList:{})", mpList);

        // Callbacks that arrive before setMBeansContainer is called are dropped without error,
        // after only the entry trace.
        if (mbeansContainer != null) {
            LOGGER.debug("Cagent calls handle for object {} with {} mps", mpList.getObjectId(), mpList.getValues().length);
            mbeansContainer.handle(mpList);
        }
    }

    /**
     * Callback method; called by native code when new instance is started and
     * needs to be added to MBean container.
     *
     * @param instanceInfo instance info
     */
    public static void processStarted(GgsInstanceInfo instanceInfo) {
        jniLogger.debug(">processStarted(instanceInfo:{})", instanceInfo);

        if (mbeansContainer != null) {
            LOGGER.debug("Cagent calls addInstance for object with localId {}", instanceInfo.getLocalId());
            mbeansContainer.processStarted(instanceInfo);
        }
    }

    /**
     * Callback method; called by native code when instance is killed and needs
     * to be removed from MBean container.
     *
     * @param instanceInfo instance info
     * @param state state of the stopped instance
     */
    public static void processStopped(GgsInstanceInfo instanceInfo, int state) {
        jniLogger.debug(">processStopped(instanceInfo:{}, state:{})", instanceInfo, state);

        if (mbeansContainer != null) {
            LOGGER.debug("Cagent calls removeInstance for object with localId {}", instanceInfo);
            mbeansContainer.processStopped(instanceInfo, state);
        }
    }

    public static void stopJagent() {
    }

    /**
     * Initial metadata is loaded in this step.
     *
     * @return the metadata, or null if it could not be read
     */
    public static JMetadata getMetadata() {
        JMetadataImpl metadata = null;

        // A MonitorRuntimeException is logged and null is returned to the native caller; other
        // runtime exceptions are not caught here.
        try {
            metadata = JAgentMetadata.getInstance().getMetadata();
        } catch (MonitorRuntimeException ex) {
            LOGGER.error("Error getting metadata:", ex);
        }
        return metadata;
    }
    /**
     * Static so the static callbacks can reach it; null until setMBeansContainer is called.
     */
    private static MBeansContainerImpl mbeansContainer = null;
}
