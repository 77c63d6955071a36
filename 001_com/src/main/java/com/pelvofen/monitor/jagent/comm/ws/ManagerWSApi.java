/*
 * Connects the agent to a web service provider that reports the registry of processes and their
 * monitoring points (MPs). getInstanceInfo reads the registry and builds the instance info of
 * every known process in processCache (name to info) and objMap (info to name). It then loads the
 * manager's configuration and the input and output pseudo objects of each process (databases and
 * trails) into objMap and processInOuts. getMps uses objMap to find the process to query, converts
 * the result through MonitoringPointsHelper and stores the values as a baseline. getAllChangedMps
 * returns only values that differ from that baseline, so getInstanceInfo has to run first, and
 * then getMps.
 */
package com.pelvofen.monitor.jagent.comm.ws;

import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.impl.JAgentMetadata;
import com.pelvofen.monitor.jagent.comm.impl.MpListImpl;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.ConfigurationManager;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.Mpoints;
import com.pelvofen.monitor.jagent.comm.ws.mpoints.TrailOutput;
import com.pelvofen.monitor.jagent.comm.ws.registry.Registry;
import com.pelvofen.monitor.jagent.config.impl.GgsObjectTypeHelper;
import com.pelvofen.monitor.jagent.jmx.CAgentCallback;
import com.pelvofen.monitor.metadata.impl.GgsTypeMetadataImpl;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.AgentExecutionException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point to Golden Gate's Web Service Interface
 *  via which it communicates Golden Gate's objects monitoring points (MPs)
 *  to JAgent.
 *
 *  By the way:
 *  Ws = Web Service
 *
 */
public class ManagerWSApi
{
    /**
     * Registry name of the manager process. getInstanceInfo puts its entry first in the result,
     * and pseudo-object loading reads its MPs before those of any other process.
     */
    public static final String MGR = "MGR";
    /**
     * Registry name that pseudo-object loading skips, together with MGR.
     */
    public static final String GGSCI = "GGSCI";

    // configuration of the manager process
    private ConfigurationManager agentConfig = null;
    /**
     * Set only through setWsProvider. getProvider turns a null provider into
     * AgentCommunicationException, but most paths call getWsProvider directly.
     */
    private IManagerService wsProvider = null;
    private MonitoringPointsHelper monitoringPointsHelper = null;

    /**
     * Process name to instance info. loadProcessCache clears and refills it from the registry, and
     * createInstanceInfo adds each new instance under its name, replacing any earlier one.
     */
    private Map<String, GgsInstanceInfo> processCache;
    /**
     * Instance info to the name of the process whose MPs describe it. It holds the processes
     * themselves and their database and trail pseudo objects, each mapped to its owning process.
     */
    private Map<GgsInstanceInfo, String> objMap;
    /**
     * Input and output pseudo objects per process, written by the single-process
     * loadPseudoObjectAssocCache and read by processGetInput and processGetOutput.
     */
    private Map<GgsInstanceInfo, ProcessInOuts> processInOuts;
    // Process Name to Mp Name and Values cache
    private Map<String, Map<String, Object>> processMpValuesCache =
        new ConcurrentHashMap<String, Map<String, Object>>();

    private static final Logger LOGGER = LoggerFactory.getLogger(ManagerWSApi.class);

    /**
     * Creates the API on top of the given web service provider.
     *
     * @param managerService the web service provider
     */
    public ManagerWSApi(IManagerService managerService)

    {
        // Static MpMetadataHelper calls used later, such as getObjectTypeForProcess and
        // isRunningFromStatus, read this metadata, so it is loaded before any cache is built.
        GgsTypeMetadataImpl[] typeMetadata = JAgentMetadata
                .getInstance().getMetadata().getMetadata();

        // We have to fill the static field of MpMetadataHelper with the type metadata.
        new MpMetadataHelper(typeMetadata);

        setWsProvider(managerService);

        processCache = new HashMap<String, GgsInstanceInfo>();
        processInOuts = new HashMap<GgsInstanceInfo, ProcessInOuts>();
        objMap = new HashMap<GgsInstanceInfo, String>();

        // The helper gets this instance so it can use the caches while converting MPs.
        monitoringPointsHelper = new MonitoringPointsHelper(this);

        LOGGER.info("Created WSAPI");
    }

    /**
     * Not implemented; throws an UnknownObjectException.
     *
     * @param objId GGS object ID; should be obtained from getMps()
     * @param mpId monitoring point ID
     * @return never
     * @exception UnknownMpException the monitoring point does not exist
     * @exception UnknownObjectException the objId is not recognized
     * @see #getMps
     */
    public Object getMp(String objId, String mpId)
    throws UnknownMpException, UnknownObjectException
    {
        throw new UnknownObjectException("Not implemented!");
    }

    /**
     * Resolves objId to a local id, finds its object type (an unknown type throws
     * UnknownObjectException), then fetches the MPs. If any came back, their values become the
     * baseline that getAllChangedMps filters against. A null list leaves the previous baseline for
     * the object in place.
     */
    public MpList getMps(String objId)
    throws UnknownObjectException,
            AgentCommunicationException
    {
        LOGGER.info("WS getMps with id: " + objId);

        // The type is looked up by the converted id, but the instance info below is built from the
        // original objId.
        String jAgentObjectId = IdUtil.getJagentObjectId(objId);
        GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(jAgentObjectId);

        if(null == type)
        {
            LOGGER.info("Type returned is null for " + objId);
            throw new UnknownObjectException("No valid ObjectId Type for " + objId);
        }

        // This new instance finds its process name only through objMap, so the object must already
        // have been registered by getInstanceInfo or refreshCache.
        GgsInstanceInfo infoImpl = new GgsInstanceInfoImpl(objId, type);
        LOGGER.info("Getting MP's for " + infoImpl.getLocalId());
        MpList mpList = getMonitoringPoints(infoImpl);

        // Here we have to build the processMpValuesCache because we get a fresh group of
        // monitoring points for one of our running and managed process.
        if (mpList != null)
        {
            buildProcessMpCache(infoImpl, mpList);
        }

        return mpList;
    }

    /**
     * Build the Process Monitoring Point values cache.
     *
     * @param instanceInfo instance info.
     * @param mpList gets value from.
     */
    private void buildProcessMpCache(GgsInstanceInfo instanceInfo, MpList mpList)
    {
        // Builds a fresh map for each call and replaces the whole entry under the local id. If a
        // name appears twice, its last value wins. ConcurrentHashMap rejects null keys and values,
        // so an MpValue with a null name or value makes put throw NullPointerException.
        MpValue[] mpValueList = mpList.getValues();
        Map<String, Object> mpNameAndValueMap = new ConcurrentHashMap<String, Object>();

        for (MpValue mpValue : mpValueList)
        {
            mpNameAndValueMap.put(mpValue.getName(), mpValue.getValue());
        }

        processMpValuesCache.put(instanceInfo.getLocalId(), mpNameAndValueMap);
    }

    /**
     * Returns the monitoring points of running processes, leaving out values
     * that did not change since they were cached.
     *
     * @return list of array of MpList the change value of monitoring points.
     */
    public MpListImpl[] getAllChangedMps()
    {
        // The registry is fetched only to check that the service answers; its process list is
        // discarded. Any exception, including getProvider's exception for a missing provider, ends
        // the call with an empty array.
        Registry registry = null;

        try
        {
            registry = getProvider().getRegistry();

            if(registry != null)
            {
                registry.getProcess();
            }
        }
        catch (Exception e)
        {
            LOGGER.error("RESTful Web Service is not available.");
            // the web service is not available, so there is nothing to query.
            return new MpListImpl[0];
        }

        // Passes null as the process name and then treats every Process in the reply as a
        // candidate. A null reply gives an empty array.
        Mpoints mps = getWsProvider().getMonitoringPoints(null);
        List<MpList> allMpsArray = new ArrayList<MpList>();
        if (mps == null)
        {
            return new MpListImpl[0];
        }

        for (com.pelvofen.monitor.jagent.comm.ws.mpoints.Process p : mps.getProcess())
        {
            // Only processes already in processCache and marked running are converted; names
            // unknown to the registry cache are skipped.
            GgsInstanceInfo giii = findByProcessName(p.getName());
            if (giii != null && giii.isRunning())
            {
                MpList mpl = monitoringPointsHelper.loadProcessDynamicMonitoringPoints(giii, p);
                if (mpl == null)
                {
                    continue;
                }
                // Without a baseline from getMps every value passes unfiltered. This method never
                // updates the baseline, so each call compares against the values cached by the
                // last getMps.
                Map<String, Object> mpValueCache = processMpValuesCache.get(giii.getLocalId());
                if (mpValueCache != null)
                {
                    mpl = monitoringPointsHelper.filterUnchangeMPValues(mpl, mpValueCache);
                }

                // Lists in which nothing changed are dropped. For example, if all 5 cached values
                // are unchanged, the filtered list is empty and the process is left out.
                if (mpl.getValues().length > 0)
                {
                    allMpsArray.add(mpl);
                }
            }
        }

        // Array storage checks require every collected element to be an MpListImpl at runtime; any
        // other MpList type throws ArrayStoreException.
        return allMpsArray.toArray(new MpListImpl[allMpsArray.size()]);
    }

    /**
     * Not implemented; always returns null.
     *
     * @param objId
     * @return
     */
    public MpListImpl getChangedMps(String objId)
    {
        LOGGER.info("WS Use This method as base to return array of these. getChangedMps with id: " + objId);
        return null;
    }

    /**
     * Get metadata for all object types.
     *
     * @return list of metadata describing object types
     */
    public GgsTypeMetadataImpl[] getMetadata()
    {
        LOGGER.info("WS getMetadata() ");
        return JAgentMetadata.getInstance().getMetadata().getMetadata();
    }

    /**
     * @return The instance information of all known objects, the MGR first
     * @throws AgentCommunicationException If there was a problem
     * communicating with the agent.
     */
    public GgsInstanceInfo[] getInstanceInfo()
    throws AgentCommunicationException
    {
        // Runs in a fixed order: read the registry, rebuild processCache, load the manager
        // configuration and the pseudo objects, then move MGR to the front.
        List<GgsInstanceInfo> resultsList = new ArrayList<GgsInstanceInfo>();
        List<com.pelvofen.monitor.jagent.comm.ws.registry.Process> processList = null;

        try
        {
            Registry r = getProvider().getRegistry();
            // A null registry returns an empty array and leaves every cache as it was.
            if (r == null)
            {
                LOGGER.error("RESTful Web Service returns NULL for Registry");
                return new GgsInstanceInfoImpl[0];
            }
            processList = r.getProcess();
        }
        catch (IllegalArgumentException e)
        {
            throw new AgentCommunicationException("Failed to get Registry.", e);
        }

        // Processes and pseudo objects are gathered in sets, so the order of the result, apart
        // from MGR, follows set iteration and not registry order.
        Set<GgsInstanceInfo> results = loadProcessCache(processList);
        resultsList.addAll(results);

        try
        {
            results = loadPseudoObjectAssocCache(processList);
            resultsList.addAll(results);
        }
        catch (AgentCommunicationException e)
        {
            // On failure both lookup maps are emptied, so getMps and getAllChangedMps find nothing
            // until a later call succeeds.
            processCache.clear();
            objMap.clear();

            throw e;
        }

        // Removes MGR and reinserts it at index 0; for example, [EXT1, MGR, T1] becomes [MGR,
        // EXT1, T1].
        GgsInstanceInfo mgrInstanceInfo = processCache.get(MGR);
        if (mgrInstanceInfo != null)
        {
            resultsList.remove(mgrInstanceInfo);
            resultsList.add(0, mgrInstanceInfo);
        }

        return resultsList.toArray(new GgsInstanceInfoImpl[0]);
    }

    /**
     * Set parameters for queuing; only logs them.
     *
     * @param maxMessageRetrieval maximum number of messages to retrieve in one
     * GET. 0 means unlimited.
     * @param startingAt minimum message ID; messages older than this ID
     * will not be returned; 0 means send all available
     * @param startTs starting timestamp
     */
    public void setMessageParameters(int maxMessageRetrieval, long startingAt, String startTs)
    {
        LOGGER.info("WS setMessageParameters " +
            "max messages to fetch " + maxMessageRetrieval + " minMessageId " + startingAt);
    }

    /**
     * Execute a management call on the agent side.
     *
     * @param objId GGS object ID to execute management call on
     * @param mcId management call ID
     * @param args array containing any arguments required for the
     * call
     * @return return value
     * @exception AgentExecutionException cannot execute management call
     * on the agent side
     */
    public Object executeMc(String objId, String mcId, Object [] args)
    throws AgentExecutionException
    {
        throw new AgentExecutionException("Not Implemented!!");
    }

    /**
     * Start notifications from the agent.
     */
    public void startNotification()
    {
        // Not implemented.
    }

    /**
     * Stop notifications from the agent.
     */
    public void stopNotification()
    {
        // Not implemented.
    }

    /**
     * Returns the provider or throws a checked exception, so callers that go through it never see
     * a null provider.
     */
    protected IManagerService getProvider()
    throws AgentCommunicationException
    {
        if(getWsProvider() == null)
        {
            throw new AgentCommunicationException(
                "Web Service Provider not initialized");

        }

        return getWsProvider();
    }

    /**
     * Synchronized on this instance, the same lock that loadProcessCache and createInstanceInfo
     * hold while they write processCache.
     */
    protected synchronized GgsInstanceInfo findByProcessName(String name)
    {
        return processCache.get(name);
    }

    protected synchronized String findByInstanceInfo(GgsInstanceInfo infoImpl)
    {
        return objMap.get(infoImpl);
    }

    /**
     *
     * @param infoImpl
     * @return the monitoring points, or null when none were returned for the process.
     */
    private MpList getMonitoringPoints(GgsInstanceInfo infoImpl)
    {
        // Exceptions from the provider are logged and swallowed, so a failed fetch looks the same
        // as an empty reply and gives null. For pseudo objects the query uses the owning process's
        // name from objMap.
        LOGGER.info("+++++++++++ getMonitoringPoints " + infoImpl);
        Mpoints mps = null;
        String processName = findByInstanceInfo(infoImpl);

        try
        {
            LOGGER.info("getMonitoringPoints() ---------- Getting Monitoring Points for processName " + processName);
            mps = getWsProvider().getMonitoringPoints(processName);

        }
        catch (Exception e)
        {
            LOGGER.error("Getting Mp's for " + processName, e);
        }

        // Only the first Process of the reply is used by any of the loaders below.
        if (mps == null || mps.getProcess() == null || mps.getProcess().size() == 0)
        {
           return null;
        }

        GgsObjectType type = infoImpl.getMetadataType();
        LOGGER.info("getMonitoringPoints() +++++++++ GgsObjectType = " + type);

        // Types are tested in this order, database then trail; any other type goes to the process
        // loader.
        if (type.isA(GgsObjectType.DATABASE))
        {
            return monitoringPointsHelper.loadDatabaseMonitoringPoints(infoImpl, mps.getProcess().get(0));
        }

        if (type.isA(GgsObjectType.TRAIL))
        {
            return monitoringPointsHelper.loadTrailMonitoringPoints(infoImpl, mps.getProcess().get(0));
        }

        return monitoringPointsHelper.loadProcessMonitoringPoints(infoImpl, mps.getProcess().get(0));
    }

    /**
     * Clears processCache before rebuilding it, so registry processes that are gone disappear from
     * name lookups. Registry entries whose type code has no metadata type are skipped. Each kept
     * entry is added to processCache, through createInstanceInfo, and to objMap.
     */
    private synchronized Set<GgsInstanceInfo> loadProcessCache(List<com.pelvofen.monitor.jagent.comm.ws.registry.Process> processList)
    {
        Set<GgsInstanceInfo> results = new HashSet<GgsInstanceInfo>();
        GgsInstanceInfoImpl giii = null;
        boolean isRunning = false;

        processCache.clear();

        for (com.pelvofen.monitor.jagent.comm.ws.registry.Process p : processList)
        {
            // p.getType() is a numeric code mapped through the static metadata set up in the
            // constructor.
            GgsObjectType type = MpMetadataHelper.getObjectTypeForProcess(p.getType());
            if (type == null)
            {
                LOGGER.info("Skipping Unknown Registry Process of type " + p.getName());
                continue;
            }

           // Status is stored twice: reduced to the running flag here, and kept raw as the process
           // status below.
           isRunning = MpMetadataHelper.isRunningFromStatus(p.getStatus());
           giii = createInstanceInfo(type, p.getName(), isRunning);
            giii.setProcessName(p.getName());
            giii.setProcessStatus(p.getStatus());
           results.add(giii);

           objMap.put(giii, p.getName());
        }

        return results;
    }

    /**
     * Always records the process name in objMap. For any type other than AGENT (the type
     * loadManagerMonitoringPoints requires of the manager), and only when asked, it reloads the
     * process's pseudo objects and reports each one to CAgentCallback as started.
     */
    protected void refreshCache(GgsInstanceInfo instanceInfo, String processName,
        boolean reloadPseudoObjectAssocCache) throws AgentCommunicationException
    {
        objMap.put(instanceInfo, processName);

        if (instanceInfo.getMetadataType() != GgsObjectType.AGENT
                && reloadPseudoObjectAssocCache)
        {
            Set<GgsInstanceInfo> ggsInstanceInfoList = loadPseudoObjectAssocCache(instanceInfo);
            Iterator<GgsInstanceInfo> it = ggsInstanceInfoList.iterator();

            while (it.hasNext())
            {
                GgsInstanceInfo ggsInstanceInfo = it.next();
                CAgentCallback.processStarted(ggsInstanceInfo);
                LOGGER.info("Loading pseudoObject {} for process {}",
                        ggsInstanceInfo, instanceInfo);
            }
        }
    }

    /**
     * Always marks the instance running. A code with no mapped type gives null, and the call then
     * fails with NullPointerException at getCoreName.
     */
    protected synchronized GgsInstanceInfoImpl createInstanceInfo(int type, String name)
    {
        GgsObjectType objType = MpMetadataHelper.getObjectTypeForProcess(type);
        return createInstanceInfo(objType, name, true);
    }

    protected synchronized GgsInstanceInfoImpl createInstanceInfo(GgsObjectType objType, String name, boolean isRunning)
    {
        // The id is the type's core name and the process name joined by a colon; core name X and
        // name EXT1 give "X:EXT1".
        String objId = objType.getCoreName() + ":" + name;
        LOGGER.info("Object Id: " + objId);
        GgsInstanceInfoImpl giii = new GgsInstanceInfoImpl(objId, objType);
        giii.setRunning(isRunning);
        giii.setRunning(isRunning);
        processCache.put(name, giii);

        return giii;
    }

    /**
     * If the list holds no MGR entry, the first loop loads nothing and agentConfig keeps whatever
     * value it had before. Failures of the single-process loads are not caught here; they reach
     * getInstanceInfo, which clears the caches.
     */
    private Set<GgsInstanceInfo> loadPseudoObjectAssocCache(List<com.pelvofen.monitor.jagent.comm.ws.registry.Process> processList)
        throws AgentCommunicationException
    {
        Set<GgsInstanceInfo> results = new HashSet<GgsInstanceInfo>();

        // The Manager monitoring points have to be loaded before the pseudo objects cache,
        // agentConfig will be not NULL only when it get loaded for Manager Process.
        for (com.pelvofen.monitor.jagent.comm.ws.registry.Process p : processList)
        {
            if (p.getName().equals(MGR))
            {
                GgsInstanceInfo ggsInstanceInfo = findByProcessName(p.getName());
                loadManagerMonitoringPoints(ggsInstanceInfo);
                break;
            }
        }

        // Second pass: every process except MGR and GGSCI that loadProcessCache kept gets its
        // pseudo objects loaded.
        for (com.pelvofen.monitor.jagent.comm.ws.registry.Process p : processList)
        {
            if (p.getName().equals(MGR) || p.getName().equals(GGSCI))
            {
                continue;
            }

            GgsInstanceInfo ggsInstanceInfo = findByProcessName(p.getName());

            LOGGER.info("Load pseudo Objects for Process Name:" + p.getName() + " and Status Code:" + p.getStatus());

            // Pseudo objects are not fetched for processes with status code 1, nor for a process
            // that loadProcessCache skipped (unknown type).
            if (p.getStatus() != 1 && ggsInstanceInfo != null)
            {
                Set<GgsInstanceInfo> giii =
                    loadPseudoObjectAssocCache(ggsInstanceInfo);
                results.addAll(giii);
            }
        }

        return results;
    }

    /**
     * Pair of pseudo-object lists for one process. Either list may be null when the process has no
     * input or output of that kind.
     */
    class ProcessInOuts
    {
        List<GgsInstanceInfo> input = null;
        List<GgsInstanceInfo> output = null;

        ProcessInOuts(List<GgsInstanceInfo> input, List<GgsInstanceInfo> output)
        {
            this.input = input;
            this.output = output;
        }

        List<GgsInstanceInfo> getInput()
        {
            return input;
        }

        List<GgsInstanceInfo> getOutput()
        {
            return output;
        }

        @Override
        public String toString()
        {
            // Local ids are appended with no separator, so this text is only for logs.
            StringBuilder sb = new StringBuilder("ProcessInOuts IN {");

            if (input != null)
            {
                for (GgsInstanceInfo processIn : input)
                {
                    sb.append(processIn.getLocalId());

                }
            }

            sb.append("} OUT {");

            if (output != null)
            {
                for (GgsInstanceInfo processOut : output)
                {
                    sb.append(processOut.getLocalId());
                }
            }

            sb.append("}");

            return sb.toString();
        }
    }

    /**
     * Accepts only an AGENT-type instance and throws IllegalArgumentException otherwise. Any fetch
     * failure or empty reply becomes AgentCommunicationException. On success it stores the
     * manager's configuration, which the trail-key helpers need later.
     */
    private void loadManagerMonitoringPoints(GgsInstanceInfo processInfoImpl)
        throws AgentCommunicationException
    {
        if (processInfoImpl.getMetadataType() != GgsObjectType.AGENT)
        {
            throw new IllegalArgumentException("Process is not Manager process "
                    + processInfoImpl);
        }

        String processName = findByInstanceInfo(processInfoImpl);
        Mpoints mps = null;

        try
        {
            LOGGER.info("loadManagerMonitoringPoints Getting Monitoring Points for " + processName);
            mps = getWsProvider().getMonitoringPoints(processName);
        }
        catch (Exception e)
        {
            throw new AgentCommunicationException(
                "Getting Mp's for " + processName, e);
        }
        if (mps == null || mps.getProcess().isEmpty())
        {
            throw new AgentCommunicationException("No monitoring points for " + processName);
        }
        /* Keep the manager configuration and set its port number
         */
        agentConfig = mps.getProcess().get(0).getConfigurationManager();
        // The port reported with the process overwrites the port held in the stored configuration.
        int mgrPort = mps.getProcess().get(0).getPortNumber().intValue();
        agentConfig.setMgrPort(mgrPort);
    }

    /**
     * Polls the process until its configuration is present, then builds keys for database input
     * and output, input trails and output trails. Each key is registered in objMap and in results,
     * and the lists are stored as the process's ProcessInOuts. A later check overwrites input or
     * output, so a process with both database and trail input keeps only the trail list in
     * ProcessInOuts, though both are registered in objMap.
     */
    private Set<GgsInstanceInfo> loadPseudoObjectAssocCache(GgsInstanceInfo processInfoImpl)
        throws AgentCommunicationException
    {
        Set<GgsInstanceInfo> results = new HashSet<GgsInstanceInfo>();
        List<GgsInstanceInfo> input = null;
        List<GgsInstanceInfo> output = null;
        String processName = findByInstanceInfo(processInfoImpl);

        com.pelvofen.monitor.jagent.comm.ws.mpoints.Process mpProcess = loadPseudoObjects(processName);

        if (MpMetadataHelper.hasDatabaseInput(mpProcess))
        {
            LOGGER.info("loadPseudoObjectAssocCache - Process {} has database input.", processName);

            input = MpMetadataHelper.createDatabaseKey(mpProcess);
            createPseudoObjectAssocCache(results, input, processName);
        }

        if (MpMetadataHelper.hasDatabaseOutput(mpProcess))
        {
            LOGGER.info("loadPseudoObjectAssocCache - Process {} has database outut.", processName);

            output = MpMetadataHelper.createDatabaseKey(mpProcess);
            createPseudoObjectAssocCache(results, output, processName);
        }

        // There could be one or many input trail files for a process.
        if (MpMetadataHelper.hasInputTrail(mpProcess))
        {
            LOGGER.info("loadPseudoObjectAssocCache - Process {} has trail input.", processName);
            // Input trail keys need agentConfig from the manager and the JAgent host name, which
            // is why the manager's MPs are loaded first.
            input = MpMetadataHelper.createInputTrailKey(mpProcess, agentConfig, wsProvider.getJagentHostName());
            createPseudoObjectAssocCache(results, input, processName);
        }

        // There could be one or many output trail files for a process;
        // only the local ones (TRAIL_OUTPUT_PORT_TYPE_LOCAL) are mapped to the process.
        if (MpMetadataHelper.hasOutputTrail(mpProcess))
        {
            LOGGER.info("loadPseudoObjectAssocCache - Process {} has trail output.", processName);
            List<TrailOutput> trailOutPutList = mpProcess.getTrailOutput();
            // output holds keys for all output trails. Only those matching a local TrailOutput are
            // put into objMap and results, while ProcessInOuts still receives the full list.
            output = MpMetadataHelper.createOutputTrailKey(mpProcess, agentConfig, wsProvider.getJagentHostName());
            for (TrailOutput tOut : trailOutPutList)
            {
                if (tOut.getPortType() == MpMetadataHelper.TRAIL_OUTPUT_PORT_TYPE_LOCAL)
                {
                    List<GgsInstanceInfo> localTrailInstanceInfo = getLocalTrailGgsInstanceInfo(output, tOut);
                    createPseudoObjectAssocCache(results, localTrailInstanceInfo, processName);
                }
            }
        }

        // These checks only log; the ProcessInOuts is stored even when a list is null or empty.
        if (input == null || input.size() == 0)
        {
            LOGGER.error("Input for process {} is either NULL or Empty. Process {} will not be registered properly by JAgent. Solution Discovery will fail.",
                         processName, processName);
        }

        if (output == null || output.size() == 0)
        {
            LOGGER.error("Output for process {} is either NULL or Empty. Process {} will not be registered properly by JAgent. Solution Discovery will fail.",
                         processName, processName);
        }

        ProcessInOuts inOuts = new ProcessInOuts(input, output);
        LOGGER.info("******* InOuts are: " + inOuts);
        // Replaces any earlier entry for the same process.
        processInOuts.put(processInfoImpl, inOuts);
        LOGGER.info("##### Added to In/Out map for " + processInfoImpl +
            " InOuts " + inOuts.toString());
        return results;
    }

    private void createPseudoObjectAssocCache(Set<GgsInstanceInfo> results,
        List<GgsInstanceInfo> ggsInstanceList, String processName)
    {
        // If a pseudo object is shared by processes, the process loaded last owns it in objMap.
        for (GgsInstanceInfo ggsInstance: ggsInstanceList)
        {
            objMap.put(ggsInstance, processName);
            results.add(ggsInstance);
        }
    }

    // Polls the monitoring points of the process every 2 seconds until its
    // configuration is available or the retries run out.
    private com.pelvofen.monitor.jagent.comm.ws.mpoints.Process loadPseudoObjects(String processName)
        throws AgentCommunicationException
    {
        // The loop ends once configurationEr is present or counter reaches 11. Each miss, whether
        // an empty reply or a missing configuration, sleeps 2 seconds and then counts, so there
        // are at most 11 fetches. The last Process seen is returned even if it is incomplete, or
        // null if no reply held one.
        boolean done = false;
        com.pelvofen.monitor.jagent.comm.ws.mpoints.Process process = null;
        Mpoints mps;
        int counter = 0;

        try
        {
            LOGGER.info("loading pseudo Objects for " + processName);

            do
            {
                mps = getWsProvider().getMonitoringPoints(processName);

                if (mps != null && mps.getProcess() != null && mps.getProcess().size() > 0)
                {
                    process = mps.getProcess().get(0);
                    LOGGER.trace("Got monitoring points for " + processName + " with status code :" + process.getStatus());
                    if (process.getConfigurationEr() != null)
                    {
                        done = true;
                    }
                    else
                    {
                        // An interrupted sleep throws InterruptedException, which the catch below
                        // rethrows as AgentCommunicationException.
                        TimeUnit.SECONDS.sleep(2);
                        counter++;
                    }
                }
                else
                {
                    TimeUnit.SECONDS.sleep(2);
                    counter++;
                }
            }
            while (!done && counter < 11 );

            // These warnings describe only the last reply received.
            if (mps == null)
            {
                LOGGER.warn("Failed to Communicate with the RESTful API ");
            }
            else if (mps.getProcess() == null || mps.getProcess().size() == 0)
            {
                LOGGER.warn("Process " + processName + " is NULL or not presented in the RESTful API returned XML after 20 seconds.");
            }
            
            if (process != null && process.getConfigurationEr() == null)
            {
                LOGGER.warn("Failed to fetch pseudo Objects for process: " + processName + " after 20 seconds.");
            }

            return process;
        }
        catch (Exception e)
        {
            LOGGER.error("Exception while loading the pseudo objects for process: " + processName, e);
            throw new AgentCommunicationException(
                "Failed to fetch pseudo Objects for process: " + processName, e);
        }
    }


    /**
     * Finds the trail instance matching the given trail output.
     *
     * @param allTrailInstanceInfo all Ggs Info of the trail.
     * @param trailOutput the trail output to match.
     * @return the matching trail instance, at most one.
     */
    private List<GgsInstanceInfo> getLocalTrailGgsInstanceInfo(List<GgsInstanceInfo> allTrailInstanceInfo, TrailOutput trailOutput)
    {
        // Matches each trail id by substring on trail name, host name and trail path, and keeps
        // only the first id, in list order, that contains all three. For example, name aa, host h1
        // and path /t match an id containing all three strings anywhere.
        List<GgsInstanceInfo> trailInstanceInfo = new ArrayList<GgsInstanceInfo>(1);

        String trailName  = trailOutput.getTrailName();
        String hostName   = trailOutput.getHostname();
        String trailPath  = trailOutput.getTrailPath();

        loop: for (GgsInstanceInfo ggsInstanceInfo : allTrailInstanceInfo)
        {
            String localId = ggsInstanceInfo.getLocalId();

            // localId includes hostname, trail name and path.
            if (localId.indexOf(trailName) != -1 && localId.indexOf(hostName) != -1 && localId.indexOf(trailPath) != -1)
            {
                trailInstanceInfo.add(ggsInstanceInfo);
                break loop;
            }
        }

        return trailInstanceInfo;
    }

    /**
     * Returns the local ids of the stored inputs in list order. An unknown process or a null input
     * list gives an empty array.
     */
    String[] processGetInput(GgsInstanceInfo processInfo)
    {
        ProcessInOuts inOuts = processInOuts.get(processInfo);

        if (inOuts != null)
        {
            List<GgsInstanceInfo> ggsInstanceList = inOuts.getInput();
            List<String> inPuts = new ArrayList<String>(ggsInstanceList == null ? 0 : ggsInstanceList.size());

            if (ggsInstanceList != null)
            {
                for (GgsInstanceInfo ggsInstance : ggsInstanceList)
                {
                    inPuts.add(ggsInstance.getLocalId());
                }
            }

            return inPuts.toArray(new String[inPuts.size()]);
        }

        return new String[0];
    }

    /**
     * Same as processGetInput, but for the stored outputs.
     */
    String[] processGetOutput(GgsInstanceInfo processInfo)
    {
        ProcessInOuts inOuts = processInOuts.get(processInfo);

        if (inOuts != null)
        {
            List<GgsInstanceInfo> ggsInstanceList = inOuts.getOutput();
            List<String> outPuts = new ArrayList<String>(ggsInstanceList == null ? 0 : ggsInstanceList.size());

            if (ggsInstanceList != null)
            {
                for (GgsInstanceInfo ggsInstance : ggsInstanceList)
                {
                    outPuts.add(ggsInstance.getLocalId());
                }
            }

            return outPuts.toArray(new String[outPuts.size()]);
        }

        return new String[0];
    }

    public IManagerService getWsProvider()
    {
        return wsProvider;
    }

    public void setWsProvider(IManagerService wsProvider)
    {
        this.wsProvider = wsProvider;
    }
}
