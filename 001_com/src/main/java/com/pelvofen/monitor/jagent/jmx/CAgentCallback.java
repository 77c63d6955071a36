/*
 * Static entry points that forward process and metric events to the one registered MBeans
 * container. Until setMBeansContainer has been called, handle, processStarted and processStopped
 * only write their trace line and drop the event. The container is held in a shared static field,
 * so the container set last receives all later callbacks.
 */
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

//! A class to receive callbacks from CAgent
//
public class CAgentCallback
{
    private static final Logger LOGGER = LoggerFactory.getLogger(CAgentCallback.class);
    /**
     * Entry traces are written under the JNI API class's logger name, so they are switched on
     * together with that class's logging.
     */
    private static final Logger jniLogger = LoggerFactory.getLogger(ManagerJniApi.class);

    public static void setMBeansContainer(MBeansContainerImpl oc)
    {
        mbeansContainer = oc;
    }

    public static void handle(MpList mpList)
    {
        jniLogger.debug(">handle(mpList:{})", mpList);
        if ( mbeansContainer != null )
        {
            LOGGER.debug("Cagent calls handle for object {} with {} mps", mpList.getObjectId(), mpList.getValues().length);
            mbeansContainer.handle(mpList);
        }
    }

    public static void processStarted(GgsInstanceInfo instanceInfo)
    {
        jniLogger.debug(">processStarted(instanceInfo:{})", instanceInfo);
        if ( mbeansContainer != null )
        {
            LOGGER.debug("Cagent calls addInstance for object with localId {}", instanceInfo.getLocalId());
            mbeansContainer.processStarted(instanceInfo);
        }
    }

    public static void processStopped(GgsInstanceInfo instanceInfo, int st)
    {
        jniLogger.debug(">processStopped(instanceInfo:{}, state:{})", instanceInfo, st);
        if ( mbeansContainer != null )
        {
            LOGGER.debug("Cagent calls removeInstance for object with localId {}", instanceInfo);
            mbeansContainer.processStopped(instanceInfo, st);
        }
    }

    public static void stopJagent()
    {
    } 
    

    /**
     * Returns the agent metadata, or null when loading it throws MonitorRuntimeException; the
     * error is logged rather than passed to the caller.
     */
    public static JMetadata getMetadata()
    {
        JMetadataImpl metadata = null;
        try
        {
            metadata = JAgentMetadata.getInstance().getMetadata();
        }
        catch ( MonitorRuntimeException ex )
        {
            LOGGER.error("Error getting metadata:", ex);
        }
        return metadata;
    }

    //! private static members
    private static MBeansContainerImpl mbeansContainer = null;
    /**
     * Returns the container set last, or null if none has been set.
     */
    public static MBeansContainer getMBeansContainer()
    {
        return mbeansContainer;
    }
}
