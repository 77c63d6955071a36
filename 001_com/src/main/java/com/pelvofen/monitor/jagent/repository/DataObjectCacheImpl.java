/*
 * Keeps an in-memory cache of MP records for each monitored instance and for each object type, and
 * persists the type-level and instance-level records to a profile XML file with XStream.
 * buildCache first reads that file back through resyncProfileBean, restoring the backup or an
 * empty profile when the file is malformed, and aligns the type records with the metadata. It then
 * calls buildInstanceDataMap, which fetches current values from the manager facade, converts them
 * to JMX open data and reports added or removed instances. Finally it writes the file again. Later
 * changes arrive through updateMpValue, updateCriticalValue and updateState, and readers use
 * getData and the profile getters. The startNotification flag decides whether any change is
 * forwarded to repositoryNotificationSender.
 */
package com.pelvofen.monitor.jagent.repository;

import com.pelvofen.monitor.MonitorException;
import com.pelvofen.monitor.jagent.comm.GgsInstanceInfo;
import com.pelvofen.monitor.jagent.comm.ManagerFacade;
import com.pelvofen.monitor.jagent.comm.MpList;
import com.pelvofen.monitor.jagent.comm.MpValue;
import com.pelvofen.monitor.jagent.comm.impl.GgsInstanceInfoImpl;
import com.pelvofen.monitor.jagent.comm.jni.IdUtil;
import com.pelvofen.monitor.jagent.config.AgentInfo;
import com.pelvofen.monitor.jagent.config.impl.ConfigFilesHelper;
import com.pelvofen.monitor.jagent.config.impl.GgsObjectTypeHelper;
import com.pelvofen.monitor.jagent.jmx.MBeanLifecycle;
import com.pelvofen.monitor.jmx.converter.OpenMBeanComplianceHelper;
import com.pelvofen.monitor.metadata.GgsTypeMetadata;
import com.pelvofen.monitor.metadata.MpInfo;
import com.pelvofen.monitor.metadata.impl.MessageObj;
import com.pelvofen.monitor.model.AgentCommunicationException;
import com.pelvofen.monitor.model.DataMetadataTypeMismatchException;
import com.pelvofen.monitor.model.GgsObjectType;
import com.pelvofen.monitor.model.MpFrequencyType;
import com.pelvofen.monitor.model.ProcessStatus;
import com.pelvofen.monitor.model.UnknownMpException;
import com.pelvofen.monitor.model.UnknownObjectException;
import com.pelvofen.monitor.util.JmxUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.xml.sax.InputSource;

@Service("dataCache")
@XStreamAlias("ProfileConfig")
public class DataObjectCacheImpl implements DataObjectCache {
    /**
     * A latterPart equal to this selects the frequency setting; any other latterPart selects the
     * tolerance setting.
     */
    private static final String FREQUENCY = "frequency";
    /**
     * The backup copy is this name plus ".bak". A subclass can point the cache at another file by
     * overriding getProfileFileName.
     */
    @XStreamOmitField
    protected static final String PROFILE_CONFIG_FILENAME = "ProfileConfig.xml";
    /** The types ProfileConfig.xml holds, which XStream reads back only when allowed. */
    @XStreamOmitField
    private static final String[] PROFILE_CONFIG_TYPES = {"com.pelvofen.monitor.**", "javax.management.**"};
    /**
     * Assigned in the static block below; omitted from the XML like every other field marked this
     * way.
     */
    @XStreamOmitField
    private static final Logger LOGGER;
    static {
        LOGGER = LoggerFactory.getLogger(DataObjectCacheImpl.class);
    }

    /**
     * Supplies fresh MP lists through getMps and the running state through getCachedInstance. It
     * must be set through setManagerFacade before buildCache, since buildInstanceData and
     * getActiveState call it without a null check.
     */
    @XStreamOmitField
    protected ManagerFacade managerFacade;
    /**
     * Type-level records holding default frequency and tolerance for every instance of a type.
     * These are written to the profile file and rebuilt from it, and from the metadata, by
     * resyncProfileBean.
     */
    private final Map<GgsObjectType, DataObject> genericProfileObj = new HashMap<GgsObjectType, DataObject>();
    /**
     * Instance-level records, also written to the profile file. Lookups build a
     * GgsInstanceInfoImpl from a local id and its type, so they depend on that key matching the
     * stored GgsInstanceInfo keys.
     */
    private final Map<GgsInstanceInfo, DataObject> monitoringObj = new HashMap<GgsInstanceInfo, DataObject>();
    /**
     * Message lists keyed by upper-cased process name. This field is not omitted, so it is written
     * with the profile, but resyncProfileBean never reads it back; the lists are recreated by
     * createMessageMap.
     */
    private final Map<String, List<CompositeData>> msgCompositeObjMap = new HashMap<String, List<CompositeData>>();
    /**
     * Process name of the agent instance, set in buildInstanceDataMap. Its list receives messages
     * whose process has no list of its own.
     */
    @XStreamOmitField
    private String mgrName;

    /**
     * Set on every buildInstanceDataMap call. buildInstanceData does nothing while it is null or
     * empty, and updateState reads it to build a missing status record.
     */
    @XStreamOmitField
    protected Map<GgsObjectType, GgsTypeMetadata> metadataMap;
    @XStreamOmitField
    protected AgentInfo agentInfo;

    /**
     * At most one listener; when it is null, instance additions and removals produce no MBean
     * callbacks.
     */
    @XStreamOmitField
    protected MBeanLifecycle listener;
    /**
     * Makes initializeSentTime stamp the records only once until stopNotification clears it.
     */
    @XStreamOmitField
    protected boolean sentTimeInitialized = false;
    /**
     * Gates every call to repositoryNotificationSender. It is read without the cache monitor in
     * sendMpUpdateNotification and in the thread started by updateCriticalValue.
     */
    @XStreamOmitField
    protected boolean startNotification = false;

    /**
     * Injected by bean name; it is only used while startNotification is true.
     */
    @XStreamOmitField
    @Resource(name = "repositoryNotificationSender")
    protected RepositoryNotificationSender repositoryNotificationSender;
    /**
     * A profile with both persisted maps empty. It is written by restoreOrginalFile and parsed
     * directly when the profile file cannot be deserialized.
     */
    private static final String initialProfileConfig = "<ProfileConfig>\n" +
                                                       "<genericProfileObj/>\n" +
                                                       "<monitoringObj/>\n" +
                                                       "</ProfileConfig>";

    /**
     * Reconciles the cache with the reported instances. It collects new and vanished keys, drops
     * vanished entries, builds the agent first to learn the manager port, then builds every other
     * running instance, and finally reports the additions and removals. It runs under the cache
     * monitor, so reads through the synchronized updaters see either the old or the new state.
     */
    protected synchronized void buildInstanceDataMap(final Map<GgsObjectType, GgsTypeMetadata> metadataMap,
                                                     final Collection<GgsInstanceInfo> instanceList) {
        LOGGER.debug("Inside buildInstanceData");
        this.metadataMap = metadataMap;

        // Keys that were cached but are missing from instanceList; they are filled in before the
        // map is pruned, so the removal notices still have them.
        final List<GgsInstanceInfo> removedList = new ArrayList<GgsInstanceInfo>();
        // Only instances absent from monitoringObj at entry end up here, so a rebuild of a known
        // instance sends no "added" notice.
        final List<GgsInstanceInfo> addedList = new ArrayList<GgsInstanceInfo>();
        // Remembers the metadata type of each reported instance for the added notices sent at the
        // end.
        final Map<GgsInstanceInfo, GgsObjectType> newIdMap = new HashMap<GgsInstanceInfo, GgsObjectType>();

        //newIdMap has all non-null instances of instanceList
        for(final GgsInstanceInfo infoImpl : instanceList){
            if(null != infoImpl){
                // Membership is tested before any new entry is put, so every instance that is new
                // in this call is caught here.
                if(!monitoringObj.containsKey(infoImpl)){
                    addedList.add(infoImpl);
                }
                newIdMap.put(infoImpl, infoImpl.getMetadataType());
            }
        }

        // Instances known to the cache but no longer reported
        for(final GgsInstanceInfo instInfo : monitoringObj.keySet()){
            if(!newIdMap.containsKey(instInfo)){
                removedList.add(instInfo);
            }
        }
        //Remove all instances that are not in instanceList anymore
        final Iterator<GgsInstanceInfo> keyIter = monitoringObj.keySet().iterator();
        while(keyIter.hasNext()){
            // An exception from one key is logged and the loop goes on to the next key.
            try{
                final GgsInstanceInfo instanceInfo = keyIter.next();
                // This uses instanceList.contains, so the keys kept are exactly those reported in
                // this call; nulls in the list match nothing.
                if(!instanceList.contains(instanceInfo)){
                    keyIter.remove();
                }
            }
            catch(final Exception ex){
                LOGGER.error("Got exception here:", ex);
            }
        }

        // Only the first AGENT entry in the list is used; later AGENT entries are treated like any
        // other instance in the loop below.
        GgsInstanceInfo agentObjInst = null;
        for (final GgsInstanceInfo instanceInfo : instanceList) {
            if (GgsObjectType.AGENT.equals(instanceInfo.getMetadataType())) {
                agentObjInst = instanceInfo;
                break;
            }
        }

        // Build agent info first as it contains mgr port info
        final int mgrPort = buildInstanceData(agentObjInst, true);

        // Replaces the agent's message list with a new empty one, so messages collected for the
        // agent before this call are no longer reachable through getMessageList.
        mgrName = createMessageMap(agentObjInst);

        // Must precede the loop below, because convertTabularValue prefixes domain-less names with
        // agentInfo's host and manager port.
        agentInfo.setMgrPort(mgrPort);
        for (final GgsInstanceInfo instanceInfo : instanceList) {
            // Stopped instances keep whatever record they already have; they are neither refreshed
            // nor removed here.
            if (instanceInfo.equals(agentObjInst) || !instanceInfo.isRunning())
                continue; // Skip agent info and stopped instances
            // The boolean false means "status" is kept and "mgr_port" is not treated specially.
            buildInstanceData(instanceInfo, false);
            // Only CAPTURE and DELIVERY instances, besides the agent, get a message list; messages
            // for any other process fall back to the agent's list.
            if(instanceInfo.getMetadataType().equals(GgsObjectType.CAPTURE) || 
            		instanceInfo.getMetadataType().equals(GgsObjectType.DELIVERY)) {
            	createMessageMap(instanceInfo);
            }
        }

        //add new instance in 'added list' to repository notifier
        for (final GgsInstanceInfo infoImpl : addedList) {
            // The listener is told first, then clients, and clients only while notifications are
            // started. The type comes from newIdMap, which was taken before any rebuild.
            if (null != listener) {
                listener.mBeanAdded(infoImpl, newIdMap.get(infoImpl));
            }
            if (startNotification) {
                repositoryNotificationSender.sendNotification(infoImpl.getLocalId(), newIdMap.get(infoImpl));
            }
        }

        //remove all non existence instance to repository notifier
        for (final GgsInstanceInfo instanceInfo : removedList) {
            // Removal notices carry only the local id.
            if (null != listener) {
                listener.mBeanRemoved(instanceInfo);
            }
            if (startNotification) {
                repositoryNotificationSender.sendNotification(instanceInfo.getLocalId());
            }
        }
    }

    /**
     * Derives the process name from the local id and installs a fresh synchronized list for it,
     * returning the name. For example, a local id "Group=ext1" gives "EXT1".
     */
    protected String createMessageMap(final GgsInstanceInfo instanceInfo){
        final String objId = instanceInfo.getLocalId();
        final String processName = getProcessName(objId).toUpperCase();
        // put replaces any earlier list for that name, dropping its messages.
        msgCompositeObjMap.put(processName , Collections.synchronizedList(new ArrayList<CompositeData>()));
        LOGGER.trace("adding message map for process {}", processName);
        return processName;
    }

    /**
     * Builds or refreshes the DataObject of one instance: it prunes records the metadata dropped,
     * fetches the current MP list, and converts each metadata MP into its record. The result is
     * the manager port read from "mgr_port" when agent is true, or 0.
     */
    protected int buildInstanceData(final GgsInstanceInfo instanceInfo, final boolean agent){
        int mgrPort = 0;
        final String localId = instanceInfo.getLocalId();
        LOGGER.debug("Inside buildInstanceData for {}", localId);
        // With no metadata the instance is not even put in monitoringObj.
        if(null == metadataMap || metadataMap.isEmpty()){
            LOGGER.warn("No metadata for object {}", localId);
            return mgrPort;
        }

        // The type comes from the local id, not from instanceInfo.getMetadataType.
        final GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
        if(null == type){
            LOGGER.warn("No valid GgsObjectType found for localId: {}", localId);
            return mgrPort;
        }
        // Assumes the metadata map has an entry for every type the helper can return.
        final MpInfo[] mpInfos = metadataMap.get(type).getMpInfo();

        // Decided once here; a missing record later in the loop also sets it to true.
        boolean isNewObj = !monitoringObj.containsKey(instanceInfo);
        DataObject dataObject;
        if(isNewObj){
            dataObject = new DataObject(localId);
        }
        else{
            dataObject = monitoringObj.get(instanceInfo);
            // Remove the MP if it is removed from the metadata
            MpInfo[] mpInfosInMetadata = metadataMap.get(type).getMpInfo();
            // Drops records whose MP id no longer appears in the metadata, so stale MPs are not
            // served.
            for (final Iterator<String> mpIdIter = dataObject.getMpIds().iterator(); mpIdIter.hasNext();) {
                final String mpId = mpIdIter.next();
                if (!isMpIdInList(mpId, mpInfosInMetadata)) {
                    mpIdIter.remove();
                }
            }

        }

        MpListMapImpl mpListMapImpl;
        try{
        	// A single fetch for all MPs of the object. Clearing the object exception on success
        	// lets getMpRecord serve records again after an earlier failure.
        	mpListMapImpl = new MpListMapImpl(managerFacade.getMps(localId));
        	LOGGER.debug("Got {} mps from object {}", mpListMapImpl.getValues().length, localId);
            dataObject.exception = null;
        }
        catch(final Exception ex){
            // getMpRecord rethrows this stored exception for every MP of the object while its type
            // is AgentCommunicationException or UnknownObjectException.
            dataObject.exception = ex;
            LOGGER.warn("Got exception in managerFacade.getMps for object " + localId, ex);
            return mgrPort;
        }
        finally{
            // Runs even on the early return above, so a new object is cached with its exception
            // and lookups report that rather than "unknown object".
            if(isNewObj){
                monitoringObj.put(instanceInfo, dataObject);
            }
        }

        // Cached running flag for the instance; getData's "active" goes to the manager facade
        // instead.
        dataObject.setRunning(instanceInfo.isRunning());

        for(final MpInfo mpInfo : mpInfos){
            final String jagentMpId = mpInfo.getId();
            // The agent's "status" record is never built or refreshed here.
            if(agent && jagentMpId.equals("status")){
                continue;
            }
            MpRecord mpRecord;
            if(isNewObj){
                mpRecord = new MpRecord(mpInfo.getId());
            }
            else{
                mpRecord = dataObject.getMpRecord(mpInfo.getId());
            }

            // A record can be missing for a known object when the metadata gained an MP. After
            // this, isNewObj stays true for the rest of the loop, so each later record is also
            // passed to addMpRecord.
            if(mpRecord == null)
            {
            	mpRecord =  new MpRecord(mpInfo.getId());
            	isNewObj = true;
            }
            try{
                // The open type is recomputed on every build, so a metadata change in type takes
                // effect at once.
                mpRecord.openType = MpInfoOpenTypeConverter.getOpenType(mpInfo);
                mpRecord.value = convertValue(mpListMapImpl.getMp(jagentMpId), mpRecord.openType, mpInfo.getId());
                LOGGER.debug("Datacache for mp: {} with value {}", jagentMpId, mpRecord.value);
                mpRecord.exception = null;
                // Store Manager Port
                if(agent && jagentMpId.equals("mgr_port")){
                    // The cast needs the converted value to be an Integer; any other type throws,
                    // which the catch below stores on the record.
                    mgrPort = (Integer)mpRecord.value;
                }
            }
            catch (final Exception ex){
                // The record keeps its previous value, and getData rethrows this exception only
                // for the three types it checks.
                mpRecord.exception = ex;
                LOGGER.error("Error in converting mp value", ex);
            }
            finally{
                // Stamped whether conversion succeeded or failed, so lastUpdated marks the last
                // attempt rather than the last good value.
                mpRecord.lastUpdated = new Date(System.currentTimeMillis());
                // Add the MpRecord to the DataObject if it's new
                if(isNewObj){
                    dataObject.addMpRecord(mpRecord);
                }
            }
        }
        return mgrPort;
    }

    /**
     * Applies a pushed MP list to an already cached instance. Names without a record are skipped,
     * "message" values go to updateMessage, and every other value is converted with the record's
     * stored open type.
     */
    public synchronized void updateMpValue(final MpList mpList){
        final String objId = mpList.getObjectId();
        final GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(objId);

        if(null == type){
            LOGGER.warn("No valid GgsObjectType found for localId: {}", objId);
            return;
        }

        // A probe key rebuilt from the id and its derived type.
        final GgsInstanceInfoImpl infoImpl = new GgsInstanceInfoImpl(objId, type);
        final DataObject dataObject = monitoringObj.get(infoImpl);
        // Updates for instances that buildInstanceData has not cached yet are dropped.
        if(dataObject == null) {
            LOGGER.debug("getInstanceInfo does not return newly found object with Id: {}", objId);
            return;
        }
        final MpValue[] values = mpList.getValues();
        MpValue lastMsg = null;
        for(final MpValue value : values){
            // The lookup is by value name, so a message update also needs a "message" record on
            // the object.
            final MpRecord mpRec = dataObject.getMpRecord(value.getName());
            if(mpRec == null){
                LOGGER.warn("Mp {} for {} does not exist in metadata", value.getName(), objId);
                continue;
            }


            try{
                // If several messages come in one list, each is stored, and lastMsg ends as the
                // last one.
                if(value.getName().equals("message")){
                    lastMsg = value;
                    updateMessage(mpList.getObjectId(), value.getValue());
                    continue;
                }
                else{
                    final Object valueObj = convertValue(value.getValue(), mpRec.openType, value.getName());
                    // Locking the record keeps value and timestamp consistent for readers that
                    // lock on it too.
                    synchronized (mpRec) {
                        mpRec.setValue(valueObj);
                        mpRec.lastUpdated = new Date(System.currentTimeMillis());
                    }
                }
            }
            catch(final Exception ex){
                synchronized (mpRec) {
                    LOGGER.warn("Exception in updateMpValue", ex);
                    // On a conversion failure the previous value stays and only the exception is
                    // recorded.
                    mpRec.exception = ex;
                }
            }
        }
        // The rba and error timestamp of the last message in the list are handed to agentInfo
        // once, after the whole list is applied.
        if(lastMsg != null) {
            final MessageObj msgObjs = (MessageObj)lastMsg.getValue();
            agentInfo.prepareMessageParam(msgObjs.getRba(), msgObjs.getErrorTS());
        }
    }

    /**
     * Files a message under the process named in its component, or under the agent's list when
     * that process has no list. It also makes the message the current value of the object's
     * "message" record.
     */
    protected synchronized void updateMessage(final String objId, final Object msgValue){
        if(!(msgValue instanceof MessageObj)){
            LOGGER.error("Message should be in type of MessageObj");
            return;
        }

        final MessageObj msgObj = (MessageObj) msgValue;
        final String coreProcessName = msgObj.getComponent();
        // The object id is translated to the form used as a cache key before the record lookup.
        final String jagentObjId = IdUtil.getJagentObjectId(objId);
        final String processName = getProcessName(coreProcessName);

        LOGGER.trace("Received MessageObj from cagent: {} for process name ({})", msgObj, processName);

        // getMessageList upper-cases the name, so lookups are case-insensitive against
        // createMessageMap's keys.
        List<CompositeData> msgLst = getMessageList(processName);
        if(msgLst == null) {
            //set the message list to Manager's message because there is no corresponding process.
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Message will be assigned to the Manager process because there is no corresponding process name ({}) found in message " +
                		"Message MP: ({})", processName, msgObj);
            }
            // This can still be null when buildInstanceDataMap has not yet run and mgrName is
            // unset.
            msgLst = getMessageList(mgrName);
        }

        try {
            // Throws when the object or its "message" record is unknown; then the message is only
            // logged and is not added to the list.
            final MpRecord mpRec = getMpRecord(jagentObjId, "message");
            final CompositeData msgCompData = convertErrorMsgValue(msgObj, "message");
            mpRec.setValue(msgCompData);
            // The list and the record share the same CompositeData instance.
            msgLst.add(msgCompData);
        } catch (final MonitorException e) {
            LOGGER.warn("MonitorException while calling getMpRecord for message Mp", e);
        }
    }

    /**
     * Returns at once; each call starts a new thread that applies the list and then, if
     * notifications are on at that moment, forwards the same list as a critical event. That thread
     * has to acquire the cache monitor, so it runs its update only after this method returns.
     */
    public synchronized void updateCriticalValue(final MpList mpList) {
        final MpList list = mpList;
        final Thread updateThread = new Thread() {

            @Override
            public void run() {
                updateMpValue(list);
                if (startNotification) {
                    LOGGER.trace("Sending critical event");
                    repositoryNotificationSender.sendNotification(list);
                }
            }

        };
        updateThread.start();
    }

    /**
     * Resyncs the profile information from the profile config file with the
     * metadata, builds the instance data and persists the profile again.
     * @param metadataMap The metadata map that contains all metadata information
     * @param instanceCol The collection of object instance
     */
    public void buildCache(final Map<GgsObjectType, GgsTypeMetadata> metadataMap, final Collection<GgsInstanceInfo> instanceCol) {
        // Reading the file first restores saved frequencies and tolerances before the instance
        // records are refreshed and written back.
        resyncProfileBean(metadataMap);
        buildInstanceDataMap(metadataMap, instanceCol);
        persistProfileBean();
    }

    /**
     * Syncing up the file with memory cache.
     * It will avoid reading in the file profile again with older information.
     * @param metadataMap The metadata map that contains all metadata information
     * @param instanceCol The collection of object instance
     */
    public void syncCacheFromMemoryToFile(Map<GgsObjectType, GgsTypeMetadata> metadataMap, Collection<GgsInstanceInfo> instanceCol) {
        // Unlike buildCache, this never reads the file, so tolerances or frequencies changed only
        // in memory are written out as they are.
        buildInstanceDataMap(metadataMap, instanceCol);
        persistProfileBean();
    }

    /**
     * Chooses the conversion by the kind of open type; a null raw value stays null for any type.
     */
    protected Object convertValue(final Object origValue, final OpenType<?> openType, final String columnName) throws DataMetadataTypeMismatchException{
        if(origValue == null){
            return null;
        }
        else if(openType instanceof SimpleType){
            return convertSimpleValue(origValue, openType, columnName);
        }
        else if(openType instanceof TabularType){
            return convertTabularValue(origValue, openType, columnName);
        }
        else if(openType instanceof CompositeType){
        	return convertErrorMsgValue(origValue, columnName);
        }
        else
        	throw new DataMetadataTypeMismatchException("Unknow data type for : " + columnName
                                                        + " of type " + origValue.getClass().getName());
    }

    protected Object convertSimpleValue(final Object origValue, final OpenType<?> openType, final String columnName) throws DataMetadataTypeMismatchException {
          // Class names must match exactly: an Integer against a Long open type is rejected, with
          // no widening.
          if(!origValue.getClass().getName().equals(((SimpleType)openType).getClassName())){
              throw new DataMetadataTypeMismatchException("Mp " + columnName +  " Expected type "
                                                          + ((SimpleType)openType).getClassName() + ", found type "
                                                          + origValue.getClass().getName());
          }
          // Host names are stored lower-cased, so comparisons against them do not depend on case.
          if("hostname".equals(columnName)){
              final String hostname = (String) origValue;
              if(hostname != null){
                  return hostname.toLowerCase();
              }
          }
          return origValue;
      }

    protected Object convertTabularValue(final Object origValue, final OpenType<?> openType, final String columnName) throws DataMetadataTypeMismatchException{
          // Tabular MPs must arrive as String arrays; anything else is a type mismatch.
          if(!(origValue instanceof String[])){
              throw new DataMetadataTypeMismatchException(columnName + " Data is not String[] for Tabular type");
          }
          return convertTabularValue((String[])origValue, openType, columnName);
      }
      /**
       * Turns each non-empty name into a one-item row holding an ObjectName and adds it to a table
       * of the given type. An empty array gives an empty table.
       */
      protected Object convertTabularValue(final String[] stringArray, final OpenType<?> openType, final String columnName) throws DataMetadataTypeMismatchException{
          final TabularType ttype = (TabularType)openType;
          final TabularDataSupport tDs= new TabularDataSupport(ttype);
          // Only used to join the names into one string for the trace log line.
          StringBuilder sbuilder = null;
          for(final String objname : stringArray){
              if(sbuilder == null){
                  sbuilder = new StringBuilder(objname);
              }
              else{
                  sbuilder.append(" ").append(objname);
              }
              if(objname.length() > 0){
                  String jmxName = IdUtil.getJagentObjectIdFromInOutMp(objname);
                  
                  // A name without a domain is prefixed with host, a dash and manager port: with
                  // host "h1" and port 7809 a name X becomes "h1-7809X".
                  if("".equals(JmxUtil.getDomain(jmxName))){
                      jmxName = agentInfo.getHost() + "-" + agentInfo.getMgrPort() + jmxName;
                  }
                  try{
                      // The row type must consist of the single item named columnName, or
                      // CompositeDataSupport throws OpenDataException.
                      final Object[] itemValues = {new ObjectName(jmxName)};
                    final String[] itemNames = {columnName};
                    final CompositeData compData = new CompositeDataSupport(ttype.getRowType(), itemNames, itemValues);
                      tDs.put(compData);
                  }
                  catch(final OpenDataException ex){
                      // Both JMX exceptions are wrapped so callers see a single mismatch type.
                      throw new DataMetadataTypeMismatchException(ex);
                  }
                  catch(final MalformedObjectNameException ex){
                      throw new DataMetadataTypeMismatchException(ex);
                  }
              }
              else{
                  LOGGER.warn("Tabular type attribute {} has empty value", columnName);
              }
          }
          LOGGER.trace("Value of {} is {}", columnName, sbuilder);
          return tDs;
      }
    
      /**
       * Only MessageObj values convert to a CompositeType; the mapping itself is left to
       * OpenMBeanComplianceHelper.
       */
      private CompositeData convertErrorMsgValue(final Object origValue, final String columnName) throws DataMetadataTypeMismatchException{
          if(!(origValue instanceof MessageObj)){
              throw new DataMetadataTypeMismatchException(columnName + " is not ErrorObj for CompositeType type");
          }
          final MessageObj errorObj = (MessageObj)origValue;
          return OpenMBeanComplianceHelper.asOpenMBean(errorObj);
      }

    /**
     * A local id that maps to no type is an UnknownObjectException. The object must already be
     * cached.
     */
    protected MpRecord getMpRecord(final String localId, final String mpId) throws UnknownObjectException, UnknownMpException, AgentCommunicationException{

        // The type is taken from the local id, and the probe key built from it must match a stored
        // instance key.
        final GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
        if(null == type){
            LOGGER.warn("No valid GgsObjectType found for localId {}", localId);
            throw new UnknownObjectException("No valid GgsObjectType found for localId " + localId);
        }
        final GgsInstanceInfoImpl infoImpl = new GgsInstanceInfoImpl(localId, type);
        if(!monitoringObj.containsKey(infoImpl)){
            throw new UnknownObjectException("No Object with localId found: "
                                             + localId);
        }
        final DataObject dataObject = monitoringObj.get(infoImpl);
        // The active state is taken from the manager's cached instance
        if(mpId.equals("active")){
            // A temporary record not stored in the cache, so each call asks the manager again.
            final MpRecord mpRecord =  new MpRecord("active");
            mpRecord.setValue(getActiveState(localId));
            return mpRecord;
        }
        // An MP that is unknown to the cached object is an error, even when the metadata defines
        // it.
        if(!dataObject.mpRecords.containsKey(mpId)){
            throw new UnknownMpException("No MP with mpId found: " + mpId);
        }

        // A failed fetch for the object hides all its records, but only for these two exception
        // types; any other stored exception lets the record be returned.
        if(dataObject.exception != null){
            if(dataObject.exception instanceof AgentCommunicationException){
                throw (AgentCommunicationException) dataObject.exception;
            }
            if(dataObject.exception instanceof UnknownObjectException){
                throw (UnknownObjectException)dataObject.exception;
            }
        }
        return dataObject.mpRecords.get(mpId);
    }

    /**
     * Returns the converted value of one MP. "active" goes straight to the manager; otherwise
     * exceptions stored on the record are rethrown for three types, and for any other type the
     * last good value, possibly null, is returned.
     */
    public Object getData(final String localId, final String mpId) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, OpenDataException, DataMetadataTypeMismatchException{
        if("active".equals(mpId)){
            return getActiveState(localId);
        }
        final MpRecord mpRecord= getMpRecord(localId, mpId);
        if(mpRecord.exception != null){
            if(mpRecord.exception instanceof OpenDataException){
                throw (OpenDataException)mpRecord.exception;
            }
            if(mpRecord.exception instanceof DataMetadataTypeMismatchException){
                throw (DataMetadataTypeMismatchException)mpRecord.exception;
            }
            if(mpRecord.exception instanceof UnknownMpException){
                throw (UnknownMpException)mpRecord.exception;
            }
        }
        return mpRecord.value;
     }

    /**
     * Reflects the manager's current view rather than the cached running flag.
     */
    protected Boolean getActiveState(final String localId) throws UnknownObjectException{
        final GgsInstanceInfo instInfo = managerFacade.getCachedInstance(localId);
        if(instInfo == null){
            throw new UnknownObjectException("Object does not exist with name " + localId);
        }
        return instInfo.isRunning();
    }

    /**
     * Any latterPart other than "frequency" is treated as tolerance.
     */
    public Object getDataProfile(final String localId, final String mpId, final String latterPart) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
          if(latterPart.equals(FREQUENCY)){
              return getFrequency(localId, mpId);
          }
          else{
              return getTolerance(localId, mpId);
          }
      }

    /**
     * Same split as getDataProfile, but it reads only the type-level record.
     */
    public Object getGenericDataProfile(final GgsObjectType objectType, final String mpId, final String latterPart) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
          if(latterPart.equals(FREQUENCY)){
              return getGenericFrequency(objectType, mpId);
          }
          else{
              return getGenericTolerance(objectType, mpId);
          }
      }
      /**
       * An instance frequency of -1 means "not set". In that case the type's frequency is
       * returned, so an instance override wins over the default.
       */
      protected Object getFrequency(final String localId, final String mpId) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
          MpRecord mpRecord = getMpRecord(localId, mpId);
          // Check if mpRecord has defined frequency, else lookup generic profile
          if (mpRecord.frequency != -1) {
            return mpRecord.frequency;
          }

          final GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
          if(null == type){
              LOGGER.warn("No valid GgsObjectType found for localId {}", localId);
              return -1;
          }
          // Throws UnknownMpException if the type record lacks this MP.
          mpRecord = getGenericMpRecord(type, mpId);
          return mpRecord.frequency;
      }

      protected Object getGenericFrequency(final GgsObjectType objectType, final String mpId) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
          final MpRecord mpRecord = getGenericMpRecord(objectType, mpId);
          return mpRecord.frequency;
      }

      /**
       * A null instance tolerance means "not set" and falls back to the type's tolerance, in the
       * same way as frequency.
       */
      protected Object getTolerance(final String localId, final String mpId) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
          MpRecord mpRecord = getMpRecord(localId, mpId);
          if (mpRecord.tolerance != null) {
            return mpRecord.tolerance;
          }

          final GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(localId);
          if(null == type){
              LOGGER.warn("No valid GgsObjectType found for localId {}", localId);
              return null;
          }
          mpRecord = getGenericMpRecord(type, mpId);
          return mpRecord.tolerance;
      }

      protected Object getGenericTolerance(final GgsObjectType objectType, final String mpId) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
          final MpRecord mpRecord = getGenericMpRecord(objectType, mpId);
          return mpRecord.tolerance;
      }

    /**
     * Sets an instance-level override. Frequency must be an Integer; a tolerance must have the
     * exact Java class of the MP's open type. The change stays in memory and is written only by a
     * later persist.
     */
    public void setDataProfile(final String localId, final String mpId, final String latterPart, final Object value) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
          boolean isFrequency = false;
          if(latterPart.equals(FREQUENCY)){
              isFrequency = true;
          }

          // Looked up before the value is validated, so an unknown object or MP is reported before
          // a bad value.
          final MpRecord mpRecord= getMpRecord(localId, mpId);
          if(isFrequency && !(value instanceof Integer)){
              throw new DataMetadataTypeMismatchException("Frequency type should be integer");
          }
          else if(!isFrequency && !value.getClass().getName().equals(MpInfoOpenTypeConverter.getJavaType(mpRecord.getOpenType()).getName())){
              throw new DataMetadataTypeMismatchException("Tolerance type does not match value type");
          }

          // Locks only the record, not the cache, so it does not wait on the cache-wide updates.
          synchronized(mpRecord){
              if(isFrequency){
                  mpRecord.setFrequency((Integer)value);
              }
              else{
                  mpRecord.setTolerance(value);
              }
          }
      }

    /**
     * Sets the type-level default, then clears the matching override on every cached instance of
     * that type. Afterwards each instance reads the new default through the fallback in
     * getFrequency or getTolerance.
     */
    public synchronized void setGenericDataProfile(final GgsObjectType objectType, final String mpId, final String latterPart, final Object value) throws UnknownObjectException, UnknownMpException, AgentCommunicationException, DataMetadataTypeMismatchException, OpenDataException{
        boolean isFrequency = false;
        if(latterPart.equals(FREQUENCY)){
            isFrequency = true;
        }

        final MpRecord mpRecord= getGenericMpRecord(objectType, mpId);
        if(isFrequency && !(value instanceof Integer)){
            throw new DataMetadataTypeMismatchException("Frequency type should be integer");
        }
        else if(!isFrequency && !value.getClass().getName().equals(MpInfoOpenTypeConverter.getJavaType(mpRecord.getOpenType()).getName())){
            throw new DataMetadataTypeMismatchException("Tolerance type does not match value type");
        }

        synchronized(mpRecord){
            if(isFrequency){
                mpRecord.setFrequency((Integer)value);
            }
            else{
                mpRecord.setTolerance(value);
            }
            mpRecord.lastUpdated = new Date(System.currentTimeMillis());
        }

        // The type is recomputed from each local id, matching how records were built, rather than
        // read from getMetadataType.
        for(final GgsInstanceInfo instanceInfo: monitoringObj.keySet()){
            final GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(instanceInfo.getLocalId());
            if(objectType.equals(type)){
                final DataObject dataObj = monitoringObj.get(instanceInfo);
                final MpRecord mpRecordInternal = dataObj.getMpRecord(mpId);
                // An instance whose data was never built has no record to reset.
                if(mpRecordInternal == null){
                    continue;
                }
                synchronized(mpRecordInternal){
                    if(isFrequency){
                        // -1 and null are the "not set" markers the getters test for.
                        mpRecordInternal.setFrequency(-1);
                    }
                    else{
                        mpRecordInternal.setTolerance(null);
                    }
                    mpRecordInternal.lastUpdated = new Date(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * The type-level record of an MP; an MP the type does not have is an UnknownMpException.
     */
    private MpRecord getGenericMpRecord(final GgsObjectType objectType, final String mpId) throws UnknownMpException{
        final MpRecord mpRecord = genericProfileObj.get(objectType).getMpRecord(mpId);
        if(mpRecord == null){
            throw new UnknownMpException("No MP with mpId found: " + mpId);
        }
        return mpRecord;
    }

    /**
     * The single source for the file name used by persist, resync, backup and restore.
     */
    protected String getProfileFileName(){
        return PROFILE_CONFIG_FILENAME;
    }
    /**
     * @return the managerFacade
     */
    public ManagerFacade getManagerFacade() {
        return managerFacade;
    }

    /**
     * @param managerFacade the managerFacade to set
     */
    public void setManagerFacade(final ManagerFacade managerFacade) {
        this.managerFacade = managerFacade;
    }

    /**
     * Persist ProfileBean to XML file
     */
    public void persistProfileBean() {
        // The no-argument form always refreshes the backup after a successful write.
        persistProfileBean(true);
    }

    /**
     * Persist ProfileBean to XML file
     */
    public void persistProfileBean(final boolean backup) {
        // Serializes the whole cache, minus fields marked to be omitted, to the profile file. It
        // then copies the file to the backup only if the written file parses as XML, so a broken
        // write does not overwrite a good backup.
        OutputStream fos = null;
        try {
            final XStream xstream = new XStream();
            xstream.processAnnotations(getClass());
            xstream.processAnnotations(DataObject.class);
            xstream.processAnnotations(MpRecord.class);
            // The same type allowance is set on the reading side in resyncProfileBean.
            xstream.allowTypesByWildcard(PROFILE_CONFIG_TYPES);

            fos = ConfigFilesHelper.getConfigFileOutput(getProfileFileName());
            // Holding the cache monitor stops the maps from changing while XStream walks them.
            synchronized(this) {
                xstream.toXML(this, fos);
            }
        } catch(FileNotFoundException ex) {
            LOGGER.error("Error writing profile info to file: ", ex);
        }
        finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (final IOException ex) {
                    // Ignore error
                }
            }
        }
        // Backup the information in profile config
        if(backup && isValidProfileConfig()){
            profileConfigBackup();
        }
    }

    /**
     * Reads the profile file into a temporary instance and copies its two persisted maps into this
     * one. It then drops types absent from the metadata and makes each type's records match the
     * metadata. Existing records keep their saved frequency and tolerance.
     */
    protected synchronized void resyncProfileBean(final Map<GgsObjectType, GgsTypeMetadata> metadataMap){
        final XStream xstream = new XStream();
        xstream.processAnnotations(getClass());
        xstream.processAnnotations(DataObject.class);
        xstream.processAnnotations(MpRecord.class);
        xstream.allowTypesByWildcard(PROFILE_CONFIG_TYPES);
        InputStream inputStream = null;
        DataObjectCacheImpl impl = null;
        // Recovery order: a well-formed backup is copied over the file; otherwise the file is
        // rewritten with the empty profile.
        if(!isValidProfileConfig()){
            if(isValidBackupFile()){
                //restore backup
                restoreBackupFile();
            }else{
                //create a new profile config
                restoreOrginalFile();
            }
        }

        try{
            inputStream = ConfigFilesHelper.getConfigFileInput(getProfileFileName());
        } catch (FileNotFoundException e) {
            LOGGER.warn("Unable to find any valid profile config xml file. " +
                        "This will happen when no write access to filesystem.");
        }
        try{
            // Any deserialization failure falls back to the empty profile below, so the cache
            // starts from nothing instead of failing.
            impl = (DataObjectCacheImpl) xstream.fromXML(inputStream);
        } catch (Exception ex1) {
            LOGGER.error("Failed to build JAgent cache. " +
                         "ProfileConfig.xml file is corrupted. " +
                         "Start building JAgent Cache from scratch");
            impl = (DataObjectCacheImpl) xstream.fromXML(initialProfileConfig);

        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch(Exception ex) {
                	LOGGER.error("Cannot close input stream", ex);
                }
            }
        }
        // The maps are final, so their contents are replaced rather than the maps themselves; if
        // the parsed map is null the current contents stay.
        clone(impl.genericProfileObj, genericProfileObj);
        clone(impl.monitoringObj, monitoringObj);
        final Iterator<GgsObjectType> keyIter = genericProfileObj.keySet().iterator();
        //Remove Object Type that is no existence anymore.
        while(keyIter.hasNext()){
            final GgsObjectType objType = keyIter.next();
            // Types that the metadata no longer has are dropped together with their records.
            if(!metadataMap.containsKey(objType)){
                keyIter.remove();
            }
        }
        for(final GgsObjectType type : metadataMap.keySet()){
            boolean isNewObj = !genericProfileObj.containsKey(type);
            DataObject dataObject;
            if(isNewObj){
                dataObject = new DataObject(type.toString());
                genericProfileObj.put(type, dataObject);
            }
            else{
                dataObject = genericProfileObj.get(type);
                // Remove the MP if it is removed from the metadata
                MpInfo[] mpInfosInMetadata = metadataMap.get(type).getMpInfo();
                for (final Iterator<String> mpIdIter = dataObject.getMpIds().iterator(); mpIdIter.hasNext();) {
                    final String mpId = mpIdIter.next();
                    if (!isMpIdInList(mpId, mpInfosInMetadata)) {
                        mpIdIter.remove();
                    }
                }
            }
            final MpInfo[] mpInfos = metadataMap.get(type).getMpInfo();
            // Only records that are missing get their open type and default frequency from the
            // metadata; records that exist keep the values loaded from the file.
            boolean newMp = false;
            for(final MpInfo mpInfo : mpInfos){
                MpRecord mpRecord;
                if(isNewObj){
                    mpRecord = new MpRecord(mpInfo.getId());
                    newMp = true;
                }
                else{
                    mpRecord = dataObject.getMpRecord(mpInfo.getId());
                    newMp = false;
                }

                if(mpRecord == null)
                {
                	mpRecord =  new MpRecord(mpInfo.getId());
                	newMp = true;
                }

                if(newMp){
                    try{
                        mpRecord.openType = MpInfoOpenTypeConverter.getOpenType(mpInfo);
                        mpRecord.frequency = mpInfo.getFrequency();
                        mpRecord.exception = null;
                    }catch (final Exception ex){
                        // A failed open-type conversion is kept on the record, and the record is
                        // still added.
                        mpRecord.exception = ex;
                    }
                    finally{
                        mpRecord.lastUpdated = new Date(System.currentTimeMillis());
                    }
                    dataObject.addMpRecord(mpRecord);
                }
            }
        }
    }

    /**
     * Copies every entry of from into to after clearing it; a null source leaves to untouched.
     */
    private<K, V> void clone(final Map<K, V> from, final Map<K, V> to){
        if(from != null){
            to.clear();
            to.putAll(from);
        }
    }

    /**
     * A linear scan by id; an empty array returns false, so every record gets pruned.
     */
    protected boolean isMpIdInList(final String mpId, final MpInfo[] mpInfos) {
        for (final MpInfo info : mpInfos) {
            if(mpId.equals(info.getId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any earlier listener; there is no removal besides passing null.
     */
    public void addLifecycleListener(final MBeanLifecycle listener){
        this.listener = listener;
    }

    /**
     * Sends nothing until notifications are started. This holds the cache monitor, as the
     * synchronized methods that change the map do.
     */
    public void sendMpUpdateNotification(final MpFrequencyType frequency) {
        // The flag is checked before taking the lock. Per-instance events are sent while the cache
        // is locked, and the message MPs are sent once after the lock is released.
        if(!startNotification){
            LOGGER.debug("startNotification flag not set yet, no event sent");
            return;
        }
        synchronized(this) {
            for(final Iterator<GgsInstanceInfo> iterator = monitoringObj.keySet().iterator(); iterator.hasNext();){
                final DataObject dataObj = monitoringObj.get(iterator.next());
                repositoryNotificationSender.sendMpUpdateEvent(dataObj, agentInfo, frequency, this);
            }
        }
        repositoryNotificationSender.sendMessageMps(agentInfo, this);
    }
    /**
     * @param agentInfo the agentInfo to set
     */
    public void setAgentInfo(final AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
    }

    /**
     * Stamps lastSent on every cached record once, then turns notifications on. Until
     * stopNotification, later calls do nothing.
     */
    public void initializeSentTime(){
        synchronized(this) {
            if(!sentTimeInitialized){
                LOGGER.debug("initializeSentTime called");
                for(final Iterator<GgsInstanceInfo> iterator = monitoringObj.keySet().iterator(); iterator.hasNext();){
                    final DataObject dataObj = monitoringObj.get(iterator.next());
                    for(final String mpId : dataObj.getMpIds()){
                        final MpRecord mpRec = dataObj.getMpRecord(mpId);
                        synchronized(mpRec){
                            mpRec.setLastSent(new Date(System.currentTimeMillis()));
                        }
                    }
                }

                sentTimeInitialized = true;
                startNotification= true;
            }
        }
    }

    /**
     * Turns notifications on without stamping lastSent on the records.
     */
    public void startNotification(){
        startNotification = true;
    }
    /**
     * Also clears sentTimeInitialized, so the next initializeSentTime stamps the records again.
     */
    public void stopNotification(){
        startNotification = false;
        sentTimeInitialized = false;
    }

    /**
     * Records a start or stop of one instance. A running non-agent instance is rebuilt, with a
     * fresh message list for CAPTURE and DELIVERY. The state goes into the "status" record of
     * CAPTURE and DELIVERY instances, the profile is written, and clients are told.
     */
    public synchronized void updateState(final GgsInstanceInfo info, final int state) {
        final GgsObjectType objectType = info.getMetadataType();
        if(info.isRunning() && objectType != GgsObjectType.AGENT) {
            //newly added instance
            LOGGER.trace("Inside updateState: calling buildInstanceData for process {} being started",  info.getLocalId());
            // Rebuilds the records of a newly started instance before its state is recorded.
            buildInstanceData(info, false);
            if(objectType.equals(GgsObjectType.CAPTURE) || objectType.equals(GgsObjectType.DELIVERY)) {
                LOGGER.trace("Create Message Map for process {} being started", info.getLocalId());
                createMessageMap(info);
            }
        }
        LOGGER.trace("Inside updateState: set state for process {} to {}",  info.getLocalId(), state);
        // A stopped instance that was never built gets an empty placeholder, so its running flag
        // can still be kept.
        DataObject dataObject = monitoringObj.get(info);
        if(dataObject == null){
            dataObject = new DataObject(info.getLocalId());
            monitoringObj.put(info, dataObject);
        }
        dataObject.setRunning(info.isRunning());

        MpRecord mpRecord = null;
        // Store status of Extract and Replicat parameter
        if(info.getMetadataType().equals(GgsObjectType.CAPTURE) || info.getMetadataType().equals(GgsObjectType.DELIVERY)) {
            // The status record is created from the metadata when missing, so the state can be
            // stored even for an instance never built.
            mpRecord = dataObject.getMpRecord("status");
            if(mpRecord == null) {
                final GgsObjectType type = GgsObjectTypeHelper.findTypeForLocalId(info.getLocalId());
                final MpInfo[] mpInfos = metadataMap.get(type).getMpInfo();
                MpInfo mpInfo = null;
                for(final MpInfo mp : mpInfos) {
                    if(mp.getId().equals("status")) {
                        mpInfo = mp;
                        break;
                    }
                }
                try {
                    mpRecord = new MpRecord(mpInfo.getId());
                    mpRecord.openType = MpInfoOpenTypeConverter.getOpenType(mpInfo);
                } catch (final OpenDataException e) {
                    LOGGER.error("Error Updating Status MP for Object " + info + " to Status " + ProcessStatus.getStatus(state).getName(), e);
                } catch (final DataMetadataTypeMismatchException e) {
                    LOGGER.error("Error Updating Status MP for Object " + info + " to Status " + ProcessStatus.getStatus(state).getName(), e);
                }
                // The raw int state is stored, boxed, as the value; no open-type conversion is
                // applied.
                mpRecord.value = state;
            }
            else {
                mpRecord.value = state;
            }
            mpRecord.lastUpdated = new Date(System.currentTimeMillis());
            // The record is added back even if it already existed in the object.
            dataObject.addMpRecord(mpRecord);
            // Every status change of a CAPTURE or DELIVERY instance writes the profile and its
            // backup while the cache is locked.
            persistProfileBean();
        }
        // A start or stop is an instance change for the clients.
        if (startNotification) {
            // Running instances are announced with their type, stopped ones by local id only,
            // matching the add and remove notices.
            if (info.isRunning()) {
                repositoryNotificationSender.sendNotification(info.getLocalId(), objectType);
            } else {
                repositoryNotificationSender.sendNotification(info.getLocalId());
            }
        }
    }

    /**
     * Parse the object ID to get out the process name.
     * Normally the process name is in ProcessName=objId format so we need to get the value
     * @param objId The Object ID name.
     * @return the part after the last '=', or the whole object ID if there is none
     */
    protected String getProcessName(final String objId){
        // For example "Group=EXT1" gives "EXT1", and "A=B=C" gives "C".
        final int lastPos = objId.lastIndexOf('=');
        if(lastPos != -1) {
            return objId.substring(lastPos + 1);
        }
        return objId;
    }

    /**
     * Returns the live list or null when none exists for that name; the name is upper-cased to
     * match createMessageMap.
     */
    public List<CompositeData> getMessageList(String processName) {
        processName = processName.toUpperCase();
        return  msgCompositeObjMap.get(processName);
    }

    /**
     * This is the map's live key view, so callers see later changes and removing through it
     * removes the cached instance.
     */
    public Set<GgsInstanceInfo> getInstanceInfos() {
        return monitoringObj.keySet();
    }

    /**
     * Removes only the instance data: no notification is sent, the file is not rewritten, and any
     * message list stays.
     */
    public void removeInstanceFromCache(final GgsInstanceInfo info) {
        monitoringObj.remove(info);

    }

    /**
     * Only well-formedness is checked, not whether the content fits the profile structure.
     */
    private boolean isValidProfileConfig(){
        return isWellFormattedXML(getProfileFileName());
    }

    /**
     * Overwrites any earlier backup with the current file.
     */
    private void profileConfigBackup(){
        copyFile(getProfileFileName(), getProfileFileName() + ".bak");
    }

    private boolean isValidBackupFile(){
        return isWellFormattedXML(getProfileFileName()+".bak");
    }

    private void restoreBackupFile(){
        copyFile(getProfileFileName()+".bak", getProfileFileName());
    }

    /**
     * Creates the file under the config.dir system property, then writes the empty profile through
     * ConfigFilesHelper. Failures are logged only, so resync may still read a bad file and fall
     * back to the empty profile.
     */
    private void restoreOrginalFile(){
        final String directory = System.getProperty("config.dir");
        final File orginal = new File(directory, getProfileFileName());
        if(!orginal.exists()){
            try{
                orginal.createNewFile();
            }catch (final IOException e){
                LOGGER.error("Could not create orginal file :" + e.getMessage());
            }
        }
        PrintWriter out = null;
        try{
            out = new PrintWriter(ConfigFilesHelper.getConfigFileOutput(getProfileFileName()));
            out.write(initialProfileConfig);
        }catch (final Exception e){
            LOGGER.error("Unable to restore orginal file " + e.getMessage());
        }finally{
            try{
                if(out != null) {
                    out.close();
                }
            }catch(final Exception e){
            }
        }
    }

    /**
     * Any exception, including a missing file or an unsupported parser feature, yields false and
     * is logged as a warning.
     */
    private boolean isWellFormattedXML(final String fileName){
        try{
            final DocumentBuilderFactory dBF = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities while checking the file
            dBF.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dBF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Along with the two features above, this keeps entity references unexpanded during
            // the check.
            dBF.setExpandEntityReferences(false);
            final DocumentBuilder builder = dBF.newDocumentBuilder();
            final InputSource is = new InputSource(ConfigFilesHelper.getConfigFileInput(fileName));
            builder.parse(is);
        }catch (final Exception e){
            LOGGER.warn(fileName + " is not valid and corrupted." + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Copies one config file to another in 1024-byte chunks. The target is created first under
     * config.dir; open, read and write errors are logged and the copy stops there.
     */
    private void copyFile(final String srcFile, final String trgFile){
        final String directory = System.getProperty("config.dir");
        InputStream in = null;
        OutputStream out = null;
        final File trg = new File(directory, trgFile);
        if(!trg.exists()){
            try{
                trg.createNewFile();
            }catch (final IOException e){
                LOGGER.error("Could not create backup file :" + e.getMessage());
            }
        }
        try{
            in = ConfigFilesHelper.getConfigFileInput(srcFile);
            out = ConfigFilesHelper.getConfigFileOutput(trgFile);
            final byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0){
                out.write(buffer, 0, length);
            }
        }catch (final Exception e){
            LOGGER.error("Unable to copy file. " + srcFile + " to " + trgFile + " " + e.getMessage());
        }finally{
            try{
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            }catch(final Exception e){
                //Ignore.
            }
        }
    }
}
